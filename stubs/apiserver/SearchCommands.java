// Stand-in for the app's server, which can't be had: the cloud gallery's search. Works whose name or
// tags hold the keyword (in the user's words or in English), newest first, and users whose nickname
// holds it, rows StartNum to EndNum.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SearchCommands {
    private final ApiServer server;

    private SearchCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        SearchCommands search = new SearchCommands(server);
        server.commandGroups.put(SearchCommands.class, search);
        server.registerUser("SearchGalleryV3", search::works);
        server.registerUser("SearchGalleryV2", search::works);
        server.registerUser("SearchUser", search::users);
    }

    private static boolean holds(String text, String key) {
        return text != null && key != null && !key.isEmpty() && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    private void works(ApiServer.Call call, JSONObject answer) {
        String key = call.json.getString("Keywords"), keyEn = call.json.getString("KeywordsEn");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject work : server.group(CloudCommands.class).works.values()) {
            String text = work.getString("FileName") + " " + work.getJSONArray("FileTagArray");
            if (holds(text, key) || holds(text, keyEn)) {
                JSONObject bean = work.clone();
                JSONArray likes = work.getJSONArray("Likes");
                bean.remove("Likes");
                bean.put("LikeCnt", likes.size());
                bean.put("IsLike", likes.contains(call.user().id) ? 1 : 0);
                found.add(bean);
            }
        }
        found.sort(Comparator.comparing(work -> -work.getIntValue("GalleryId")));
        JSONArray page = new JSONArray();
        page.addAll(CloudCommands.page(found, call.json));
        answer.put("FileList", page);
        answer.put("CurListNum", page.size());
        answer.put("FileListNum", found.size());
    }

    private void users(ApiServer.Call call, JSONObject answer) {
        JSONArray list = new JSONArray();
        for (ApiServer.User user : server.users.values()) {
            if (holds(user.info.getString("Nickname"), call.json.getString("Keywords"))) {
                JSONObject person = new JSONObject();
                person.put("UserId", user.id);
                person.put("NickName", user.info.getString("Nickname"));
                person.put("HeadId", user.info.getString("HeadId"));
                list.add(person);
            }
        }
        answer.put("UserList", CloudCommands.page(list, call.json));
    }
}
