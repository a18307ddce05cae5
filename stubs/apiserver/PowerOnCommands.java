// Stand-in for the app's server, which can't be had: the power on/off schedules of each Wi-Fi device
// (PowerOn/GetList, PowerOn/Set) under the app's PowerOnListItem names (PowerOnId, Time in seconds of
// the day, PowerOnFlag, RepeatArray, EnableFlag).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PowerOnCommands {
    /** The schedules of each device by DeviceId. */
    public final Map<String, List<JSONObject>> schedules = new HashMap<>();
    private final ApiServer server;

    private PowerOnCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        PowerOnCommands power = new PowerOnCommands(server);
        server.commandGroups.put(PowerOnCommands.class, power);
        server.registerUser("PowerOn/GetList", (call, answer) -> answer.put("PowerOnList", power.list(call)));
        server.registerUser("PowerOn/Set", power::set);
    }

    private synchronized List<JSONObject> list(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return schedules.computeIfAbsent(call.deviceId(), id -> new ArrayList<>());
    }

    /** Replaces the device's schedule of PowerOnId; refuses an id the device has not. */
    private synchronized void set(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> list = list(call);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIntValue("PowerOnId") == call.json.getIntValue("PowerOnId")) {
                JSONObject schedule = call.json.clone();
                for (String key : new String[]{"Command", "DeviceId", "Token", "UserId"}) {
                    schedule.remove(key);
                }
                list.set(i, schedule);
                return;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }
}
