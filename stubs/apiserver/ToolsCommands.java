// Stand-in for the app's server, which can't be had: the stopwatch of each Wi-Fi device
// (Tools/SetStopWatch, Tools/GetStopWatch: Status 1 running, 0 stopped, 2 reset).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ToolsCommands {
    /** The stopwatch status of each device by DeviceId. */
    public final Map<String, Integer> stopwatches = new HashMap<>();
    private final ApiServer server;

    private ToolsCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        ToolsCommands tools = new ToolsCommands(server);
        server.commandGroups.put(ToolsCommands.class, tools);
        server.registerUser("Tools/SetStopWatch", (call, answer) -> tools.stopwatches.put(tools.device(call), call.json.getIntValue("Status")));
        server.registerUser("Tools/GetStopWatch", (call, answer) -> answer.put("Status", tools.stopwatches.getOrDefault(tools.device(call), 0)));
    }

    /** The caller's device (bound to the caller). */
    private String device(ApiServer.Call call) {
        return server.group(DeviceCommands.class).device(call, false).getString("DeviceId");
    }
}
