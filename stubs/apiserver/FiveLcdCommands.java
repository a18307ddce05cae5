// Stand-in for the app's server, which can't be had: the five-screen LCD devices. Their store is the
// clocks of ChannelCommands' store that its operator marks "FiveLcd" 1, sorted by its classifies
// (ClassifyId, ClassifyName). Each device keeps its own five-screen clocks, its screen sets (each five
// screens with a clock of its own on each, from id 1, at most five sets, with a schedule each), whether
// it shows a whole clock (ChannelType 0, ClockId) or a set (ChannelType 1, LcdIndependence), and the
// clocks it showed.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiveLcdCommands {
    /** What a five-screen device keeps. */
    public static class Device {
        public final List<Integer> myClocks = new ArrayList<>();
        /** The screen sets: LcdIndependence, LcdList (five of LcdClockId, LcdSelectIndex, ClockImagePixelId), the schedule. */
        public final List<JSONObject> sets = new ArrayList<>();
        public final List<Integer> history = new ArrayList<>();
        public int channelType, clockId, lcdIndependence, lastSetId;
    }

    public final List<JSONObject> classifies = new ArrayList<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final ApiServer server;

    private FiveLcdCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        FiveLcdCommands lcd = new FiveLcdCommands(server);
        server.commandGroups.put(FiveLcdCommands.class, lcd);
        server.registerUser("Channel/Get5LcdInfoV2", lcd::info);
        server.registerUser("Channel/Get5LcdClockList", lcd::groups);
        server.registerUser("Channel/Get5LcdClockListV2", lcd::groups);
        server.registerUser("Channel/Store5LcdClockGetClassify", (call, answer) -> answer.put("ClassifyList", ChannelCommands.rows(lcd.classifies, call.json)));
        server.registerUser("Channel/Store5LcdClockGetList", (call, answer) -> answer.put("ClockList",
                lcd.clocks(call, lcd.store(call.json.getIntValue("ClassifyId")))));
        server.registerUser("Channel/My5LcdClockGetList", (call, answer) -> answer.put("ClockList", lcd.clocks(call, lcd.device(call).myClocks)));
        server.registerUser("Channel/My5LcdClockAdd", (call, answer) -> {
            int clockId = lcd.storeClock(call).getIntValue("ClockId");
            if (lcd.device(call).myClocks.contains(clockId)) {
                throw new ApiServer.Refused(ApiServer.FILE_EXISTS);
            }
            lcd.device(call).myClocks.add(clockId);
        });
        server.registerUser("Channel/My5LcdClockRemove", (call, answer) -> {
            if (!lcd.device(call).myClocks.remove((Object) call.json.getIntValue("ClockId"))) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
        });
        server.registerUser("Channel/Add5LcdHistory", (call, answer) -> lcd.device(call).history.add(lcd.storeClock(call).getIntValue("ClockId")));
        server.registerUser("Channel/Set5LcdWholeClockId", (call, answer) -> lcd.device(call).clockId = lcd.storeClock(call).getIntValue("ClockId"));
        server.registerUser("Channel/Set5LcdChannelType", (call, answer) -> {
            Device device = lcd.device(call);
            if (call.json.getIntValue("ChannelType") == 1) {
                device.lcdIndependence = lcd.set(call).getIntValue("LcdIndependence");
            }
            device.channelType = call.json.getIntValue("ChannelType");
        });
        server.registerUser("Channel/AddIndependence", lcd::addSet);
        server.registerUser("Channel/DelIndependence", (call, answer) -> lcd.device(call).sets.remove(lcd.set(call)));
        server.registerUser("Channel/GetIndependenceConfig", (call, answer) -> {
            answer.putAll(lcd.set(call));
            answer.remove("LcdList");
        });
        server.registerUser("Channel/SetIndependenceConfig", (call, answer) -> {
            JSONObject set = lcd.set(call);
            for (String key : new String[]{"StartTime", "EndTime", "IsEnable", "VoiceEnable", "WeekArray"}) {
                set.put(key, call.json.get(key));
            }
        });
    }

    /** The device's state (created on its first call). */
    public synchronized Device device(String deviceId) {
        return devices.computeIfAbsent(deviceId, id -> new Device());
    }

    private Device device(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return device(call.deviceId());
    }

    /** The call's screen set (LcdIndependence). */
    private JSONObject set(ApiServer.Call call) {
        for (JSONObject set : device(call).sets) {
            if (set.getIntValue("LcdIndependence") == call.json.getIntValue("LcdIndependence")) {
                return set;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }

    /** A new set of five screens without clocks; answers its LcdIndependence. */
    private void addSet(ApiServer.Call call, JSONObject answer) {
        Device device = device(call);
        if (device.sets.size() >= 5) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        JSONObject set = new JSONObject();
        set.put("LcdIndependence", ++device.lastSetId);
        JSONArray screens = new JSONArray();
        for (int i = 0; i < 5; i++) {
            JSONObject screen = new JSONObject();
            screen.put("LcdClockId", 0);
            screen.put("LcdSelectIndex", i);
            screens.add(screen);
        }
        set.put("LcdList", screens);
        device.sets.add(set);
        answer.put("LcdIndependence", set.get("LcdIndependence"));
    }

    /**
     * A clock chosen on a device that shows a set (Channel/SetClockSelectId) goes to the screen
     * (LcdIndex) of the call's set; false when the call is no such choice.
     */
    boolean showOnScreen(ApiServer.Call call, JSONObject clock) {
        Device device = device(call.deviceId());
        int screen = call.json.getIntValue("LcdIndex");
        for (JSONObject set : device.sets) {
            if (device.channelType == 1 && set.getIntValue("LcdIndependence") == call.json.getIntValue("LcdIndependence")
                    && screen >= 0 && screen < 5) {
                JSONObject lcd = set.getJSONArray("LcdList").getJSONObject(screen);
                lcd.put("LcdClockId", clock.getIntValue("ClockId"));
                lcd.put("ClockImagePixelId", clock.getString("ImagePixelId"));
                return true;
            }
        }
        return false;
    }

    private void info(ApiServer.Call call, JSONObject answer) {
        Device device = device(call);
        answer.put("ChannelType", device.channelType);
        answer.put("ClockId", device.clockId);
        answer.put("LcdIndependence", device.lcdIndependence);
        JSONArray sets = new JSONArray();
        for (JSONObject set : device.sets) {
            JSONObject shown = new JSONObject();
            shown.put("LcdIndependence", set.get("LcdIndependence"));
            shown.put("LcdList", set.get("LcdList"));
            sets.add(shown);
        }
        answer.put("LcdIndependenceList", sets);
    }

    /** The five-screen store by classify (GroupId, GroupName, ClockList). */
    private void groups(ApiServer.Call call, JSONObject answer) {
        JSONArray groups = new JSONArray();
        for (JSONObject classify : classifies) {
            JSONObject group = new JSONObject();
            group.put("GroupId", classify.get("ClassifyId"));
            group.put("GroupName", classify.get("ClassifyName"));
            group.put("ClockList", clocks(call, store(classify.getIntValue("ClassifyId"))));
            groups.add(group);
        }
        answer.put("GroupList", groups);
    }

    /** The ids of the five-screen store's clocks of the classify (0: all). */
    private List<Integer> store(int classifyId) {
        List<Integer> clockIds = new ArrayList<>();
        for (int clockId : server.group(ChannelCommands.class).classify(classifyId)) {
            if (server.group(ChannelCommands.class).store.get(clockId).getIntValue("FiveLcd") == 1) {
                clockIds.add(clockId);
            }
        }
        return clockIds;
    }

    private JSONObject storeClock(ApiServer.Call call) {
        JSONObject clock = server.group(ChannelCommands.class).store.get(call.json.getIntValue("ClockId"));
        if (clock == null || clock.getIntValue("FiveLcd") != 1) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return clock;
    }

    /** The clocks StartNum..EndNum (from 1; all without EndNum), each with AddFlag 1 when it is one of the device's. */
    private JSONArray clocks(ApiServer.Call call, List<Integer> clockIds) {
        List<Integer> mine = device(call).myClocks;
        JSONArray list = new JSONArray();
        for (int clockId : ChannelCommands.rows(clockIds, call.json)) {
            JSONObject clock = server.group(ChannelCommands.class).store.get(clockId).clone();
            clock.put("AddFlag", mine.contains(clockId) ? 1 : 0);
            list.add(clock);
        }
        return list;
    }
}
