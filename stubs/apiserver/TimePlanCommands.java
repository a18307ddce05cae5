// Stand-in for the app's server, which can't be had: the time plans of each Wi-Fi device
// (TimePlan/Set, GetList, GetPlan, Del, Close) under the app's WifiPlannerMainItem names.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimePlanCommands {
    /** The plans of each device by DeviceId, in the order they were added. */
    public final Map<String, List<JSONObject>> plans = new HashMap<>();
    private int nextId = 1;
    private final ApiServer server;

    private TimePlanCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        TimePlanCommands plans = new TimePlanCommands(server);
        server.commandGroups.put(TimePlanCommands.class, plans);
        server.registerUser("TimePlan/Set", plans::set);
        server.registerUser("TimePlan/GetList", (call, answer) -> answer.put("TimePlanList", plans.list(call)));
        server.registerUser("TimePlan/GetPlan", (call, answer) -> answer.putAll(plans.find(call)));
        server.registerUser("TimePlan/Del", (call, answer) -> {
            plans.list(call).remove(plans.find(call));
            answer.put("PlanID", call.json.getIntValue("PlanID"));
        });
        // Every plan of the device is switched off.
        server.registerUser("TimePlan/Close", (call, answer) -> plans.list(call).forEach(plan -> plan.put("IsEnable", 0)));
    }

    /** The plans of the caller's device (bound to the caller). */
    private synchronized List<JSONObject> list(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return plans.computeIfAbsent(call.deviceId(), id -> new ArrayList<>());
    }

    private synchronized JSONObject find(ApiServer.Call call) {
        for (JSONObject plan : list(call)) {
            if (plan.getIntValue("PlanID") == call.json.getIntValue("PlanID")) {
                return plan;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }

    /** PlanID 0 adds a plan; another replaces the plan of that id. An enabled plan switches the others off. */
    private synchronized void set(ApiServer.Call call, JSONObject answer) {
        JSONObject plan = call.json.clone();
        for (String key : new String[]{"Command", "DeviceId", "Token", "UserId"}) {
            plan.remove(key);
        }
        plan.put("LastUpdateTime", System.currentTimeMillis() / 1000);
        List<JSONObject> list = list(call);
        if (plan.getIntValue("IsEnable") == 1) {
            list.forEach(other -> other.put("IsEnable", 0));
        }
        if (plan.getIntValue("PlanID") == 0) {
            plan.put("PlanID", nextId++);
            list.add(plan);
        } else {
            list.set(list.indexOf(find(call)), plan);
        }
        answer.put("PlanID", plan.getIntValue("PlanID"));
    }
}
