// Stand-in for the app's server, which can't be had: the sleep aid library (sleep music, nature
// sounds, white noise by Type) and each user's own list of sounds taken from it for the device.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AidSleepCommands {
    /** The library's sounds under the app's AidSleepItem names (SleepId, Type, Name, FileId, AudioType, VideoType, Language). */
    public final List<JSONObject> library = new CopyOnWriteArrayList<>();
    /** The SleepIds each user took into their list, by UserId. */
    public final Map<Integer, List<Integer>> mine = new HashMap<>();

    static void register(ApiServer server) {
        AidSleepCommands sleep = new AidSleepCommands();
        server.commandGroups.put(AidSleepCommands.class, sleep);
        server.registerUser("AidSleep/GetAllList", (call, answer) -> answer.put("SleepList", sleep.list(call, false)));
        server.registerUser("AidSleep/GetMyList", (call, answer) -> answer.put("SleepList", sleep.list(call, true)));
        server.registerUser("AidSleep/Add", (call, answer) -> {
            List<Integer> list = sleep.mine(call);
            if (sleep.find(call.json.getIntValue("SleepId")) == null) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
            if (!list.contains(call.json.getIntValue("SleepId"))) {
                list.add(call.json.getIntValue("SleepId"));
            }
        });
        server.registerUser("AidSleep/Delete", (call, answer) -> {
            if (!sleep.mine(call).remove((Integer) call.json.getIntValue("SleepId"))) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
        });
    }

    private synchronized List<Integer> mine(ApiServer.Call call) {
        return mine.computeIfAbsent(call.user().id, id -> new CopyOnWriteArrayList<>());
    }

    private JSONObject find(int sleepId) {
        for (JSONObject sound : library) {
            if (sound.getIntValue("SleepId") == sleepId) {
                return sound;
            }
        }
        return null;
    }

    /** The library's (or the user's) sounds of the request's Type, rows StartNum to EndNum; AddFlag 1 marks those in the user's list. */
    private List<JSONObject> list(ApiServer.Call call, boolean onlyMine) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject sound : library) {
            boolean added = mine(call).contains(sound.getIntValue("SleepId"));
            if (sound.getIntValue("Type") == call.json.getIntValue("Type") && (added || !onlyMine)) {
                JSONObject item = sound.clone();
                item.put("AddFlag", added ? 1 : 0);
                found.add(item);
            }
        }
        int from = Math.max(call.json.getIntValue("StartNum"), 1) - 1;
        int to = call.json.containsKey("EndNum") ? Math.min(call.json.getIntValue("EndNum"), found.size()) : found.size();
        return from < to ? found.subList(from, to) : new ArrayList<>();
    }
}
