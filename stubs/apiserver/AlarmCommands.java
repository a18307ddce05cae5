// Stand-in for the app's server, which can't be had: the alarms of each Wi-Fi device (Alarm/Get,
// Alarm/Set, Alarm/Del, Alarm/DelAll, Alarm/ListCount) under the app's AlarmListItem names.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmCommands {
    /** The alarms of each device by DeviceId, in the order they were added. */
    public final Map<String, List<JSONObject>> alarms = new HashMap<>();
    private int nextId = 1;
    private final ApiServer server;

    private AlarmCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        AlarmCommands alarms = new AlarmCommands(server);
        server.commandGroups.put(AlarmCommands.class, alarms);
        server.registerUser("Alarm/Get", (call, answer) -> answer.put("AlarmList", alarms.get(call)));
        server.registerUser("Alarm/Set", alarms::set);
        server.registerUser("Alarm/Del", (call, answer) -> {
            if (!alarms.list(call).removeIf(a -> a.getIntValue("AlarmId") == call.json.getIntValue("AlarmId"))) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
        });
        server.registerUser("Alarm/DelAll", (call, answer) -> alarms.list(call).clear());
        server.registerUser("Alarm/ListCount", (call, answer) -> answer.put("Count", alarms.list(call).size()));
    }

    /** The alarms of the caller's device (bound to the caller). */
    private synchronized List<JSONObject> list(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return alarms.computeIfAbsent(call.deviceId(), id -> new ArrayList<>());
    }

    /** All alarms (IsGetAll 1) or the one of AlarmId. */
    private synchronized List<JSONObject> get(ApiServer.Call call) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject alarm : list(call)) {
            if (call.json.getIntValue("IsGetAll") == 1 || alarm.getIntValue("AlarmId") == call.json.getIntValue("AlarmId")) {
                found.add(alarm);
            }
        }
        return found;
    }

    /** AlarmId 0 adds a new alarm; another replaces the alarm of that id. */
    private synchronized void set(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> list = list(call);
        JSONObject alarm = call.json.clone();
        for (String key : new String[]{"Command", "DeviceId", "Token", "UserId"}) {
            alarm.remove(key);
        }
        int id = alarm.getIntValue("AlarmId");
        if (id == 0) {
            alarm.put("AlarmId", id = nextId++);
            list.add(alarm);
        } else if (!list.removeIf(a -> a.getIntValue("AlarmId") == call.json.getIntValue("AlarmId")) || !list.add(alarm)) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        answer.put("AlarmId", id);
    }
}
