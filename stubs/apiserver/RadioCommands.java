// Stand-in for the app's server, which can't be had: each user's favourite internet radio stations and
// QingTing channels, and the stations they listened to, newest first.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RadioCommands {
    /** The lists of each user: "Radio 3", "History 3", "QingTing 3" for UserId 3; entries under the app's names. */
    private final Map<String, List<JSONObject>> lists = new HashMap<>();

    static void register(ApiServer server) {
        RadioCommands radio = new RadioCommands();
        server.commandGroups.put(RadioCommands.class, radio);
        server.registerUser("Radio/SetFavorite", (call, answer) -> radio.set(call, "Radio", "Station", "Favorite"));
        server.registerUser("Radio/GetFavorites", (call, answer) -> answer.put("FavoriteList", radio.list("Radio", call.user().id)));
        server.registerUser("Radio/SetHistory", (call, answer) -> radio.set(call, "History", "Station", "Add"));
        server.registerUser("Radio/GetHistories", (call, answer) -> answer.put("HistoryList", radio.list("History", call.user().id)));
        server.registerUser("QingTing/SetFavorite", (call, answer) -> radio.set(call, "QingTing", "Channel", "Favorite"));
        server.registerUser("QingTing/GetFavorites", (call, answer) -> answer.put("FavoriteList", radio.list("QingTing", call.user().id)));
    }

    /** The user's list, newest first. */
    public synchronized List<JSONObject> list(String list, int userId) {
        return lists.computeIfAbsent(list + " " + userId, key -> new ArrayList<>());
    }

    /** Puts the station (its Id, Name and Logo fields under the prefix) at the head of the list, or takes it out when the flag is false. */
    private void set(ApiServer.Call call, String list, String prefix, String flag) {
        String id = call.json.getString(prefix + "Id");
        if (id == null || id.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
        }
        List<JSONObject> entries = list(list, call.user().id);
        entries.removeIf(entry -> id.equals(entry.getString(prefix + "Id")));
        if (call.json.getBooleanValue(flag)) {
            JSONObject entry = new JSONObject();
            for (String field : new String[]{"Id", "Name", "Logo"}) {
                entry.put(prefix + field, call.json.get(prefix + field));
            }
            entries.add(0, entry);
        }
    }
}
