// Stand-in for the app's server, which can't be had: the tools of each Wi-Fi device, kept as the
// Set commands send them and answered by the Get commands: the stopwatch (Tools/SetStopWatch,
// Tools/GetStopWatch: Status 1 running, 0 stopped, 2 reset), the count-down (Tools/SetTimer,
// Tools/GetTimer: Minute, Second, Status 1 running, 0 stopped), the scoreboard
// (Tools/SetScoreBoard, Tools/GetScoreBoard: RedScore, BlueScore) and the noise meter
// (Tools/SetNoiseStatus, Tools/GetNoiseStatus: NoiseStatus 1 on, 0 off).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ToolsCommands {
    /** The stopwatch status of each device by DeviceId. */
    public final Map<String, Integer> stopwatches = new HashMap<>();
    /** The count-down, scoreboard and noise meter of each device by DeviceId: the fields of its last Set command. */
    public final Map<String, JSONObject> timers = new HashMap<>();
    public final Map<String, JSONObject> scoreBoards = new HashMap<>();
    public final Map<String, JSONObject> noiseStatuses = new HashMap<>();
    private final ApiServer server;

    private ToolsCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        ToolsCommands tools = new ToolsCommands(server);
        server.commandGroups.put(ToolsCommands.class, tools);
        server.registerUser("Tools/SetStopWatch", (call, answer) -> tools.stopwatches.put(tools.device(call), call.json.getIntValue("Status")));
        server.registerUser("Tools/GetStopWatch", (call, answer) -> answer.put("Status", tools.stopwatches.getOrDefault(tools.device(call), 0)));
        server.registerUser("Tools/SetTimer", (call, answer) -> tools.timers.put(tools.device(call), call.fields()));
        server.registerUser("Tools/GetTimer", (call, answer) -> answer.putAll(tools.timers.getOrDefault(tools.device(call), new JSONObject())));
        server.registerUser("Tools/SetScoreBoard", (call, answer) -> tools.scoreBoards.put(tools.device(call), call.fields()));
        server.registerUser("Tools/GetScoreBoard", (call, answer) -> answer.putAll(tools.scoreBoards.getOrDefault(tools.device(call), new JSONObject())));
        server.registerUser("Tools/SetNoiseStatus", (call, answer) -> tools.noiseStatuses.put(tools.device(call), call.fields()));
        server.registerUser("Tools/GetNoiseStatus", (call, answer) -> answer.putAll(tools.noiseStatuses.getOrDefault(tools.device(call), new JSONObject())));
    }

    /** The caller's device (bound to the caller). */
    private String device(ApiServer.Call call) {
        return server.group(DeviceCommands.class).device(call, false).getString("DeviceId");
    }
}
