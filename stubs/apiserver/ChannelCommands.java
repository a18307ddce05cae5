// Stand-in for the app's server, which can't be had: the clock faces ("channels") of Wi-Fi devices.
// The store holds the clocks its operator publishes (addStoreClock); each device keeps its own clock
// list, the selected clock, the history of shown clocks, and the settings the app sends with the
// Channel/SetX (and the Photo and Vision settings) commands registered here, which the matching Get command
// answers (per clock where the call names one).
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
    /** The users who like each store clock. */
    private final Map<Integer, java.util.Set<Integer>> likes = new HashMap<>();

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
        server.registerUser("Channel/SetClockSelectId", (call, answer) -> channels.device(call).selectedClockId = channels.clock(call.json.getIntValue("ClockId")).getIntValue("ClockId"));
        server.registerUser("Channel/GetClockInfo", (call, answer) -> answer.putAll(channels.clock(channels.device(call).selectedClockId)));
        server.registerUser("Channel/AddHistory", (call, answer) -> channels.device(call).history.add(channels.clock(call.json.getIntValue("ClockId")).getIntValue("ClockId")));
        channels.registerSetting("ClockConfig", "Channel/SetClockConfigSpecial");
        channels.registerSetting("Subscribe");
        channels.registerSetting("EqPosition");
        channels.registerSetting("AlbumTime");
        channels.registerSetting("RGBInfo");
        channels.registerSetting("AmbientLight");
        channels.registerSetting("CustomPageIndex");
        channels.registerSettingAs("AlbumConfig", "Photo/GetAlbumConfig", "Photo/SetAlbumConfig");
        channels.registerSettingAs("OneDuration", "Vision/GetOneDuration", "Vision/SetOneDuration");
        channels.registerSettingAs("DisplayTime", "Vision/GetDisplayTime", "Vision/SetDisplayTime");
        channels.registerList("EqDataList", "Channel/GetEqDataList", "Channel/AddEqData");
        server.registerUser("Channel/LikeClock", (call, answer) -> channels.like(call));
        server.registerUser("Channel/SetCustom", (call, answer) -> answer.put("CustomId", channels.setCustom(call)));
        server.registerUser("Channel/GetCustomList", (call, answer) -> answer.put("CustomList", channels.customPage(call)));
        server.registerUser("Channel/DeleteCustom", (call, answer) -> channels.customPage(call).removeIf(
                page -> ((JSONObject) page).getIntValue("CustomId") == call.json.getIntValue("CustomId")));
        server.registerUser("Channel/StoreClockGetList", (call, answer) -> answer.put("ClockList", channels.page(call, new ArrayList<>(channels.store.keySet()))));
    }

    /** Publishes a clock in the store; answers its ClockId. */
    public synchronized int addStoreClock(String name, int clockType) {
        JSONObject clock = new JSONObject();
        clock.put("ClockId", store.size() + 1);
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
        ApiServer.Handler set = (call, answer) -> {
            JSONObject values = (JSONObject) call.json.clone();
            for (String field : CALL_FIELDS) {
                values.remove(field);
            }
            device(call).settings.computeIfAbsent(name + "/" + call.json.getIntValue("ClockId"), key -> new JSONObject()).putAll(values);
        };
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

    /** The add command appends the call's values to the clock's list, which the get command answers under the name. */
    private void registerList(String name, String getCommand, String addCommand) {
        server.registerUser(addCommand, (call, answer) -> {
            JSONObject values = (JSONObject) call.json.clone();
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
    private JSONArray page(ApiServer.Call call, List<Integer> clockIds) {
        int start = Math.max(1, call.json.getIntValue("StartNum"));
        int end = call.json.getIntValue("EndNum") > 0 ? call.json.getIntValue("EndNum") : clockIds.size();
        List<Integer> mine = device(call).myClocks;
        JSONArray list = new JSONArray();
        for (int i = start - 1; i < Math.min(end, clockIds.size()); i++) {
            JSONObject clock = (JSONObject) clock(clockIds.get(i)).clone();
            clock.put("AddFlag", mine.contains(clockIds.get(i)) ? 1 : 0);
            list.add(clock);
        }
        return list;
    }
}
