// Stand-in for the app's server, which can't be had: each user's pomodoro tasks (Tomato/Set,
// Tomato/GetList by FinishFlag and rows StartNum to EndNum, Tomato/Delete, Tomato/Start) under the
// app's TomatoItem names.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TomatoCommands {
    /** The tasks of each user by UserId, in the order they were added. */
    public final Map<Integer, List<JSONObject>> tomatoes = new HashMap<>();
    private int nextId = 1;

    static void register(ApiServer server) {
        TomatoCommands tomatoes = new TomatoCommands();
        server.commandGroups.put(TomatoCommands.class, tomatoes);
        server.registerUser("Tomato/Set", tomatoes::set);
        server.registerUser("Tomato/GetList", tomatoes::getList);
        server.registerUser("Tomato/Delete", (call, answer) -> {
            if (!tomatoes.list(call).remove(tomatoes.find(call))) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
        });
        // The device starts focusing on the task; the server keeps when.
        server.registerUser("Tomato/Start", (call, answer) -> tomatoes.find(call).put("StartTime", System.currentTimeMillis() / 1000));
    }

    private synchronized List<JSONObject> list(ApiServer.Call call) {
        return tomatoes.computeIfAbsent(call.user().id, id -> new ArrayList<>());
    }

    /** The caller's task of TomatoId; refuses the call without one. */
    private synchronized JSONObject find(ApiServer.Call call) {
        for (JSONObject tomato : list(call)) {
            if (tomato.getIntValue("TomatoId") == call.json.getIntValue("TomatoId")) {
                return tomato;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }

    /** TomatoId 0 adds a task; another replaces the caller's task of that id. */
    private synchronized void set(ApiServer.Call call, JSONObject answer) {
        JSONObject tomato = call.json.clone();
        for (String key : new String[]{"Command", "DeviceId", "Token", "UserId"}) {
            tomato.remove(key);
        }
        if (tomato.getIntValue("TomatoId") == 0) {
            tomato.put("TomatoId", nextId++);
            list(call).add(tomato);
        } else {
            List<JSONObject> list = list(call);
            list.set(list.indexOf(find(call)), tomato);
        }
        answer.put("TomatoId", tomato.getIntValue("TomatoId"));
    }

    /** The caller's tasks of FinishFlag, rows StartNum to EndNum (from 1); all without an EndNum (or 0: the device's list asks no page). */
    private synchronized void getList(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject tomato : list(call)) {
            if (tomato.getIntValue("FinishFlag") == call.json.getIntValue("FinishFlag")) {
                found.add(tomato);
            }
        }
        int start = Math.max(call.json.getIntValue("StartNum"), 1);
        int end = call.json.getIntValue("EndNum") > 0 ? Math.min(call.json.getIntValue("EndNum"), found.size()) : found.size();
        answer.put("TomatoList", start > end ? new ArrayList<>() : found.subList(start - 1, end));
    }
}
