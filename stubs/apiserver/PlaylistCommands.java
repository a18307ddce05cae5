// Stand-in for the app's server, which can't be had: each user's cloud playlists (make, list,
// rename, delete, add gallery items). A playlist keeps its name and the GalleryIds added to it.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PlaylistCommands {
    /** Playlists by PlayId; "UserId" names the owner, "Images" the gallery ids in it. */
    public final Map<Integer, JSONObject> playlists = new LinkedHashMap<>();

    static void register(ApiServer server) {
        PlaylistCommands lists = new PlaylistCommands();
        server.commandGroups.put(PlaylistCommands.class, lists);
        server.registerUser("Playlist/NewList", (call, answer) -> answer.put("PlayId", lists.newList(call.user().id, call.json.getString("Name"))));
        server.registerUser("Playlist/GetMyList", (call, answer) -> answer.put("PlayList", lists.mine(call.user().id)));
        server.registerUser("Playlist/Rename", (call, answer) -> lists.own(call).put("Name", call.json.getString("Name")));
        server.registerUser("Playlist/DeleteList", (call, answer) -> lists.playlists.remove(lists.own(call).getIntValue("PlayId")));
        server.registerUser("Playlist/AddImageToList", (call, answer) -> lists.own(call).getJSONArray("Images").add(call.json.getIntValue("GalleryId")));
    }

    /** Makes a playlist of the user; answers its PlayId. */
    public synchronized int newList(int userId, String name) {
        JSONObject list = new JSONObject();
        list.put("PlayId", playlists.size() + 1);
        list.put("Name", name);
        list.put("UserId", userId);
        list.put("Images", new JSONArray());
        playlists.put(list.getIntValue("PlayId"), list);
        return list.getIntValue("PlayId");
    }

    private JSONArray mine(int userId) {
        JSONArray mine = new JSONArray();
        for (JSONObject list : playlists.values()) {
            if (list.getIntValue("UserId") == userId) {
                JSONObject item = new JSONObject();
                item.put("PlayId", list.get("PlayId"));
                item.put("Name", list.get("Name"));
                item.put("Count", list.getJSONArray("Images").size());
                mine.add(item);
            }
        }
        return mine;
    }

    /** The caller's playlist of PlayId; refuses another user's or an unknown one. */
    private JSONObject own(ApiServer.Call call) {
        JSONObject list = playlists.get(call.json.getIntValue("PlayId"));
        if (list == null || list.getIntValue("UserId") != call.user().id) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return list;
    }
}
