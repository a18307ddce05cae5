// Stand-in for the app's server, which can't be had: the clock faces ("channels") of Wi-Fi devices.
// The store holds the clocks its operator publishes (addStoreClock), each with what the operator gives
// it (its setting rows "ItemList", styles "StyleList", fonts "FontList", its layout "RegionList"...),
// and the choices that search rows offer, by the row's ItemId; each device keeps its own clock list, the
// selected clock, the history of shown clocks, and the settings the app sends with the Channel/SetX
// (and the Photo and Vision settings) commands registered here, which the matching Get command
// answers (per clock where the call names one). The users' own pixel clocks (Channel/NewPixelClock)
// join the store under their owner.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChannelCommands {
    /** What a device shows and keeps. */
    public static class Device {
        public final List<Integer> myClocks = new ArrayList<>();
        public final List<Integer> history = new ArrayList<>();
        public int selectedClockId;
        /** Settings by name and clock id ("ClockStyle/12"). */
        public final Map<String, JSONObject> settings = new HashMap<>();
    }

    private static final String[] CALL_FIELDS = {"Command", "UserId", "Token", "DeviceId", "UserToken"};
    private final ApiServer server;
    /** The store's clocks by ClockId. */
    public final Map<Integer, JSONObject> store = new LinkedHashMap<>();
    private final Map<String, Device> devices = new HashMap<>();
    private int lastCustomId;
    private int lastClockId;
    /** The users who like each store clock. */
    private final Map<Integer, java.util.Set<Integer>> likes = new HashMap<>();
    /** The element styles that clock rows of each ItemType offer: their GroupList (GroupName, ElementList). */
    public final Map<Integer, JSONArray> elementStyles = new HashMap<>();
    /** The choices (ItemValue, ItemValueName) of the clocks' search rows by the rows' ItemId. */
    public final Map<String, JSONArray> searchLists = new HashMap<>();
    /** The notifications a device can show on its clocks: NotifyId and NotifyName. */
    public final List<JSONObject> notifyKinds = new ArrayList<>();

    private ChannelCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        ChannelCommands channels = new ChannelCommands(server);
        server.commandGroups.put(ChannelCommands.class, channels);
        server.registerUser("Channel/MyClockGetList", (call, answer) -> answer.put("ClockList", channels.page(call, channels.device(call).myClocks)));
        server.registerUser("Channel/MyClockAdd", (call, answer) -> channels.addMyClock(call));
        server.registerUser("Channel/MyClockRemove", (call, answer) -> channels.device(call).myClocks.remove((Object) call.json.getIntValue("ClockId")));
        server.registerUser("Channel/MyClockBatchRemove", (call, answer) -> channels.device(call).myClocks.removeAll(call.json.getJSONArray("ClockList")));
        server.registerUser("Channel/SetClockSelectId", (call, answer) -> {
            // on a five-screen device that shows a set, the clock goes to the call's screen of it
            JSONObject clock = channels.clock(call.json.getIntValue("ClockId"));
            if (!server.group(FiveLcdCommands.class).showOnScreen(call, clock)) {
                channels.device(call).selectedClockId = clock.getIntValue("ClockId");
            }
        });
        server.registerUser("Channel/GetClockInfo", (call, answer) -> answer.putAll(channels.clock(channels.device(call).selectedClockId)));
        server.registerUser("Channel/AddHistory", (call, answer) -> channels.device(call).history.add(channels.clock(call.json.getIntValue("ClockId")).getIntValue("ClockId")));
        channels.registerSetting("ClockConfig", "Channel/SetClockConfigSpecial");
        channels.registerSetting("Subscribe");
        channels.registerSetting("EqPosition");
        channels.registerSetting("AlbumTime");
        channels.registerSetting("RGBInfo");
        channels.registerSetting("SubscribeTime");
        channels.registerSetting("EqTime");
        channels.registerSetting("AllCustomTime");
        channels.registerSetting("NightView");
        channels.registerSetting("ClockPlayPlanCycle");
        channels.registerSetting("ClockPlayPlanDate");
        channels.registerSettingAs("OnOff", "Channel/GetOnOff", "Channel/SetOnOff");
        channels.registerSettingAs("OnOffScreen", "Channel/GetOnOffScreen", "Channel/OnOffScreen");
        channels.registerSettingBy("CustomGalleryTime", "CustomId");
        channels.registerSettingBy("SubscribeGalleryTime", "PageIndex");
        // What the device shows meanwhile: the night brightness tried out, the clock's brightness, the time of a made picture.
        server.registerUser("Channel/SetNightPreview", (call, answer) -> channels.keep(call, "NightPreview"));
        server.registerUser("Channel/ExitNightPreview", (call, answer) -> channels.device(call).settings.remove("NightPreview/0"));
        server.registerUser("Channel/SetBrightness", (call, answer) -> channels.keep(call, "Brightness"));
        server.registerUser("Channel/SetProduceTime", (call, answer) -> channels.keep(call, "ProduceTime"));
        server.registerUser("Channel/GetClockStyle", channels::styles);
        server.registerUser("Channel/SetClockStyle", (call, answer) -> channels.keep(call, "ClockStyle"));
        server.registerUser("Channel/GetClockFont", (call, answer) -> answer.put("FontList", rows(channels.clockList(call, "FontList"), call.json)));
        server.registerUser("Channel/GetElementStyleList", (call, answer) -> answer.put("GroupList",
                rows(channels.elementStyles.getOrDefault(call.json.getIntValue("ItemType"), new JSONArray()), call.json)));
        server.registerUser("Channel/ItemSearch", channels::itemSearch);
        server.registerUser("Channel/GetClockComponentDisplay", (call, answer) -> {
            for (String key : new String[]{"Width", "Height", "PreviewImageId", "RegionList"}) {
                answer.put(key, channels.clock(call.json.getIntValue("ClockId")).get(key));
            }
        });
        server.registerUser("Channel/GetNotifyList", (call, answer) -> answer.put("NotifyList", channels.notifyList(call)));
        server.registerUser("Channel/SetNotifyList", (call, answer) -> answer.put("NotifyList", channels.keep(call, "NotifyList").get("NotifyList")));
        server.registerUser("Channel/ResetClock", (call, answer) -> channels.device(call).settings.keySet().removeIf(
                key -> key.endsWith("/" + call.json.getIntValue("ClockId")) || key.contains("/" + call.json.getIntValue("ClockId") + "/")));
        server.registerUser("Channel/CleanCustom", (call, answer) -> channels.customPage(call).clear());
        server.registerUser("Channel/DeleteEq", (call, answer) -> channels.deleteEq(call));
        server.registerUser("Channel/MyClockInsertPosition", (call, answer) -> channels.move(call));
        server.registerUser("Channel/GetSubClockList", (call, answer) -> {
            List<Integer> sub = new ArrayList<>();
            for (int clockId : channels.classify(0)) {
                if (channels.store.get(clockId).getIntValue("ClockType") == call.json.getIntValue("ClockType")) {
                    sub.add(clockId);
                }
            }
            answer.put("ClockList", channels.page(call, sub));
        });
        // the pictures and videos the clock pages upload from the phone
        server.registerUser("Cloud/UploadPicture", (call, answer) -> answer.put("FileId", server.saveFile(call.file("upFile"))));
        server.registerUser("Channel/NewPixelClock", channels::newPixelClock);
        server.registerUser("Channel/RenamePixelClock", (call, answer) -> channels.ownClock(call).put("ClockName", call.json.getString("ClockName")));
        server.registerUser("Channel/CoverPixelClock", (call, answer) -> channels.ownClock(call).put("ImagePixelId", call.json.getString("CoverPixelFileId")));
        server.registerUser("Channel/DeletePixelClock", (call, answer) -> {
            int clockId = channels.ownClock(call).getIntValue("ClockId");
            channels.store.remove(clockId);
            channels.device(call).myClocks.remove((Object) clockId);
        });
        channels.registerSetting("AmbientLight");
        channels.registerSetting("CustomPageIndex");
        channels.registerSettingAs("AlbumConfig", "Photo/GetAlbumConfig", "Photo/SetAlbumConfig", "Photo/ChangeScaling");
        channels.registerSettingAs("OneDuration", "Vision/GetOneDuration", "Vision/SetOneDuration");
        channels.registerSettingAs("DisplayTime", "Vision/GetDisplayTime", "Vision/SetDisplayTime");
        channels.registerList("EqDataList", "Channel/GetEqDataList", "Channel/AddEqData");
        server.registerUser("Channel/LikeClock", (call, answer) -> channels.like(call));
        server.registerUser("Channel/SetCustom", (call, answer) -> answer.put("CustomId", channels.setCustom(call)));
        server.registerUser("Channel/GetCustomList", (call, answer) -> answer.put("CustomList", channels.customPage(call)));
        server.registerUser("Channel/DeleteCustom", (call, answer) -> channels.customPage(call).removeIf(
                page -> ((JSONObject) page).getIntValue("CustomId") == call.json.getIntValue("CustomId")));
        server.registerUser("Channel/StoreClockGetList", (call, answer) -> answer.put("ClockList", channels.page(call, channels.classify(call.json.getIntValue("ClassifyId")))));
    }

    /** Publishes a clock in the store; answers its ClockId. */
    public synchronized int addStoreClock(String name, int clockType) {
        JSONObject clock = new JSONObject();
        clock.put("ClockId", ++lastClockId);
        clock.put("ClockName", name);
        clock.put("ClockType", clockType);
        clock.put("ImagePixelId", "");
        store.put(clock.getIntValue("ClockId"), clock);
        return clock.getIntValue("ClockId");
    }

    /** The state of the device (created on its first call). */
    public synchronized Device device(String deviceId) {
        return devices.computeIfAbsent(deviceId, id -> new Device());
    }

    /** The setting that Channel/Set{name} stored for the clock (0: for the whole device), or null. */
    public synchronized JSONObject setting(String deviceId, String name, int clockId) {
        return device(deviceId).settings.get(name + "/" + clockId);
    }

    /**
     * Channel/Set{name} (and the other commands given) keep the call's values; Channel/Get{name}
     * answers the clock's store values with them on top.
     */
    private void registerSetting(String name, String... setCommands) {
        registerSettingAs(name, "Channel/Get" + name, "Channel/Set" + name, setCommands);
    }

    private void registerSettingAs(String name, String getCommand, String setCommand, String... setCommands) {
        ApiServer.Handler set = (call, answer) -> keep(call, name);
        server.registerUser(setCommand, set);
        for (String command : setCommands) {
            server.registerUser(command, set);
        }
        server.registerUser(getCommand, (call, answer) -> {
            int clockId = call.json.getIntValue("ClockId");
            if (store.containsKey(clockId)) {
                answer.putAll(store.get(clockId));
            }
            answer.putAll(device(call).settings.getOrDefault(name + "/" + clockId, new JSONObject()));
        });
    }

    /** A setting of each clock's pages: the call's field (CustomId, PageIndex) names the page, in Get and Set alike. */
    private void registerSettingBy(String name, String field) {
        server.registerUser("Channel/Set" + name, (call, answer) -> keep(call, name + "/" + call.json.getIntValue(field)));
        server.registerUser("Channel/Get" + name, (call, answer) -> answer.putAll(device(call).settings.getOrDefault(
                name + "/" + call.json.getIntValue(field) + "/" + call.json.getIntValue("ClockId"), new JSONObject())));
    }

    /** Keeps the call's values as the setting of that name for the call's clock (ClockId, 0: the device); answers the setting. */
    private JSONObject keep(ApiServer.Call call, String name) {
        JSONObject values = call.json.clone();
        for (String field : CALL_FIELDS) {
            values.remove(field);
        }
        JSONObject setting = device(call).settings.computeIfAbsent(name + "/" + call.json.getIntValue("ClockId"), key -> new JSONObject());
        setting.putAll(values);
        return setting;
    }

    /** The add command appends the call's values to the clock's list, which the get command answers under the name. */
    private void registerList(String name, String getCommand, String addCommand) {
        server.registerUser(addCommand, (call, answer) -> {
            JSONObject values = call.json.clone();
            for (String field : CALL_FIELDS) {
                values.remove(field);
            }
            JSONObject list = device(call).settings.computeIfAbsent(name + "/" + call.json.getIntValue("ClockId"), key -> new JSONObject());
            list.computeIfAbsent(name, key -> new JSONArray());
            list.getJSONArray(name).add(values);
        });
        server.registerUser(getCommand, (call, answer) -> answer.put(name,
                device(call).settings.getOrDefault(name + "/" + call.json.getIntValue("ClockId"), new JSONObject()).getOrDefault(name, new JSONArray())));
    }

    /** LikeFlag 1 adds the caller's like of the clock, 0 takes it back; the clock's LikeCnt follows. */
    private void like(ApiServer.Call call) {
        JSONObject clock = clock(call.json.getIntValue("ClockId"));
        java.util.Set<Integer> users = likes.computeIfAbsent(clock.getIntValue("ClockId"), id -> new java.util.HashSet<>());
        if (call.json.getIntValue("LikeFlag") == 1) {
            users.add(call.user().id);
        } else {
            users.remove(call.user().id);
        }
        clock.put("LikeCnt", users.size());
    }

    /** The pictures of the custom page (CustomPageIndex) of the clock. */
    private JSONArray customPage(ApiServer.Call call) {
        String key = "CustomList/" + call.json.getIntValue("ClockId") + "/" + call.json.getIntValue("CustomPageIndex");
        return (JSONArray) device(call).settings.computeIfAbsent(key, k -> new JSONObject()).computeIfAbsent("CustomList", k -> new JSONArray());
    }

    /** Replaces the picture of CustomId, or adds one under a new id (CustomId 0); answers its id. */
    private int setCustom(ApiServer.Call call) {
        JSONArray pictures = customPage(call);
        int customId = call.json.getIntValue("CustomId");
        for (Object picture : pictures) {
            if (customId != 0 && ((JSONObject) picture).getIntValue("CustomId") == customId) {
                ((JSONObject) picture).put("FileId", call.json.getString("FileId"));
                return customId;
            }
        }
        JSONObject picture = new JSONObject();
        picture.put("CustomId", ++lastCustomId);
        picture.put("FileId", call.json.getString("FileId"));
        pictures.add(picture);
        return lastCustomId;
    }

    /** Rows StartNum to EndNum (counted from 1, both included) of the list; all without an EndNum (or 0). */
    static <T> List<T> rows(List<T> list, JSONObject request) {
        int start = Math.max(1, request.getIntValue("StartNum"));
        int end = request.getIntValue("EndNum") > 0 ? Math.min(list.size(), request.getIntValue("EndNum")) : list.size();
        return start > end ? new ArrayList<>() : list.subList(start - 1, end);
    }

    /** The list of that name that the call's clock was published with (empty without one). */
    private JSONArray clockList(ApiServer.Call call, String name) {
        JSONArray list = clock(call.json.getIntValue("ClockId")).getJSONArray(name);
        return list == null ? new JSONArray() : list;
    }

    /** The clock's styles, one page, with the device's chosen one (CurStyleId, the clock's first style while none is chosen). */
    private void styles(ApiServer.Call call, JSONObject answer) {
        JSONArray styles = clockList(call, "StyleList");
        JSONObject chosen = device(call).settings.get("ClockStyle/" + call.json.getIntValue("ClockId"));
        int styleId = chosen != null ? chosen.getIntValue("StyleId") : styles.isEmpty() ? 0 : styles.getJSONObject(0).getIntValue("StyleId");
        for (Object style : styles) {
            if (((JSONObject) style).getIntValue("StyleId") == styleId) {
                answer.put("CurStylePixelImageId", ((JSONObject) style).getString("StylePixelImageId"));
            }
        }
        answer.put("CurStyleId", styleId);
        answer.put("StyleList", rows(styles, call.json));
    }

    /** The choices of the search row ItemId whose name holds the typed Key, one page. */
    private void itemSearch(ApiServer.Call call, JSONObject answer) {
        JSONArray choices = searchLists.getOrDefault(call.json.getString("ItemId"), new JSONArray());
        String key = call.json.getString("Key") == null ? "" : call.json.getString("Key").toLowerCase();
        List<Object> found = new ArrayList<>();
        for (int i = 0; i < choices.size(); i++) {
            if (choices.getJSONObject(i).getString("ItemValueName").toLowerCase().contains(key)) {
                found.add(choices.get(i));
            }
        }
        answer.put("SearchList", rows(found, call.json));
    }

    /** The device's notifications: as it keeps them, else every kind the server knows, all off. */
    private JSONArray notifyList(ApiServer.Call call) {
        JSONObject kept = device(call).settings.get("NotifyList/0");
        if (kept != null) {
            return kept.getJSONArray("NotifyList");
        }
        JSONArray list = new JSONArray();
        for (JSONObject kind : notifyKinds) {
            JSONObject notify = kind.clone();
            notify.put("NotifyOnOff", 0);
            list.add(notify);
        }
        return list;
    }

    /** Drops the EQ style at EqPosition from the clock's made styles. */
    private void deleteEq(ApiServer.Call call) {
        JSONObject made = device(call).settings.get("EqDataList/" + call.json.getIntValue("ClockId"));
        int position = call.json.getIntValue("EqPosition");
        if (made == null || position < 0 || position >= made.getJSONArray("EqDataList").size()) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        made.getJSONArray("EqDataList").remove(position);
    }

    /** Moves the device's clock ClockId to where NewPositionClockId stands. */
    private void move(ApiServer.Call call) {
        List<Integer> mine = device(call).myClocks;
        int to = mine.indexOf(call.json.getIntValue("NewPositionClockId"));
        if (to < 0 || !mine.remove((Object) call.json.getIntValue("ClockId"))) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        mine.add(to, call.json.getIntValue("ClockId"));
    }

    /** A new clock of the caller's own (of ClockType) joins the store and the device's clocks. */
    private synchronized void newPixelClock(ApiServer.Call call, JSONObject answer) {
        int clockId = addStoreClock("", call.json.getIntValue("ClockType"));
        store.get(clockId).put("UserId", call.user().id);
        device(call).myClocks.add(clockId);
        answer.putAll(store.get(clockId));
    }

    /** The call's clock, which must be one of the caller's own. */
    private JSONObject ownClock(ApiServer.Call call) {
        JSONObject clock = clock(call.json.getIntValue("ClockId"));
        if (clock.getIntValue("UserId") != call.user().id) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        return clock;
    }

    /** The ids of the store's clocks of the classify (ClassifyId 0: all of them). */
    public synchronized List<Integer> classify(int classifyId) {
        List<Integer> clockIds = new ArrayList<>();
        for (JSONObject clock : store.values()) {
            if (classifyId == 0 || clock.getIntValue("ClassifyId") == classifyId) {
                clockIds.add(clock.getIntValue("ClockId"));
            }
        }
        return clockIds;
    }

    private Device device(ApiServer.Call call) {
        call.user();
        if (!server.devices.containsKey(call.deviceId())) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return device(call.deviceId());
    }

    private JSONObject clock(int clockId) {
        JSONObject clock = store.get(clockId);
        if (clock == null) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return clock;
    }

    private void addMyClock(ApiServer.Call call) {
        int clockId = clock(call.json.getIntValue("ClockId")).getIntValue("ClockId");
        List<Integer> mine = device(call).myClocks;
        if (mine.contains(clockId)) {
            throw new ApiServer.Refused(ApiServer.FILE_EXISTS);
        }
        mine.add(clockId);
    }

    /** The clocks of the rows StartNum..EndNum (from 1; all without EndNum), each with AddFlag 1 when it is in the device's list. */
    JSONArray page(ApiServer.Call call, List<Integer> clockIds) {
        List<Integer> mine = device(call).myClocks;
        JSONArray list = new JSONArray();
        for (int clockId : rows(clockIds, call.json)) {
            JSONObject clock = clock(clockId).clone();
            clock.put("AddFlag", mine.contains(clockId) ? 1 : 0);
            list.add(clock);
        }
        return list;
    }
}
