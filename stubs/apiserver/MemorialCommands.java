// Stand-in for the app's server, which can't be had: the memorial days of each Wi-Fi device
// (Memorial/Set, Memorial/Get, Memorial/Del) under the app's MemorialListBean names.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemorialCommands {
    /** The memorial days of each device by DeviceId, in the order they were added. */
    public final Map<String, List<JSONObject>> memorials = new HashMap<>();
    private int nextId = 1;
    private final ApiServer server;

    private MemorialCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        MemorialCommands memorials = new MemorialCommands(server);
        server.commandGroups.put(MemorialCommands.class, memorials);
        server.registerUser("Memorial/Set", memorials::set);
        server.registerUser("Memorial/Get", (call, answer) -> answer.put("MemorialList", memorials.list(call)));
        server.registerUser("Memorial/Del", (call, answer) -> {
            if (!memorials.list(call).removeIf(m -> m.getIntValue("MemorialId") == call.json.getIntValue("MemorialId"))) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
        });
    }

    private synchronized List<JSONObject> list(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return memorials.computeIfAbsent(call.deviceId(), id -> new ArrayList<>());
    }

    /** MemorialId 0 adds a memorial day; another replaces the one of that id. */
    private synchronized void set(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> list = list(call);
        JSONObject memorial = call.json.clone();
        for (String key : new String[]{"Command", "DeviceId", "Token", "UserId"}) {
            memorial.remove(key);
        }
        int id = memorial.getIntValue("MemorialId");
        if (id == 0) {
            memorial.put("MemorialId", id = nextId++);
            list.add(memorial);
        } else {
            int index = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getIntValue("MemorialId") == id) {
                    index = i;
                }
            }
            if (index < 0) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
            list.set(index, memorial);
        }
        answer.put("MemorialId", id);
    }
}
