// Stand-in for the app's server, which can't be had: the system settings of each Wi-Fi device
// (Sys/SetConf stores the fields the app sends, Sys/GetConf answers them for the device).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysCommands {
    /** Fields of every request, which are not settings. */
    private static final List<String> REQUEST_FIELDS = Arrays.asList("Command", "DeviceId", "Token", "UserId");
    /** The settings of each device by DeviceId. */
    private final Map<String, JSONObject> confs = new HashMap<>();
    private final ApiServer server;

    private SysCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        SysCommands sys = new SysCommands(server);
        server.commandGroups.put(SysCommands.class, sys);
        server.registerUser("Sys/GetConf", (call, answer) -> answer.putAll(sys.conf(call)));
        server.registerUser("Sys/SetConf", (call, answer) -> {
            for (Map.Entry<String, Object> field : call.json.entrySet()) {
                if (!REQUEST_FIELDS.contains(field.getKey())) {
                    sys.conf(call).put(field.getKey(), field.getValue());
                }
            }
        });
    }

    /** The settings of the caller's device (the device must be bound to the caller). */
    public JSONObject conf(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return confs.computeIfAbsent(call.deviceId(), id -> new JSONObject());
    }

    /** The stored settings of the device. */
    public JSONObject conf(String deviceId) {
        return confs.computeIfAbsent(deviceId, id -> new JSONObject());
    }
}
