// Stand-in for the app's server, which can't be had: the topics. A topic is a tag that works carry
// (FileTagArray, from the upload's FileTag); users follow topics. Topics are searched by name and
// show their works, newest first, and the users who posted under them.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class TagCommands {
    private final ApiServer server;
    /** The topics each user follows. */
    private final Map<Integer, Set<String>> follows = new HashMap<>();

    private TagCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        TagCommands tags = new TagCommands(server);
        server.commandGroups.put(TagCommands.class, tags);
        server.registerUser("Tag/SearchTagMoreV2", tags::search);
        server.registerUser("Tag/GetTagInfo", (call, answer) -> answer.putAll(tags.info(call.json.getString("TagName"), call.user().id)));
        server.registerUser("Tag/GetTagGalleryListV3", tags::works);
        server.registerUser("Tag/GetUserList", tags::users);
        server.registerUser("Tag/Follow", tags::follow);
    }

    public synchronized Set<String> followed(int userId) {
        return follows.computeIfAbsent(userId, id -> new HashSet<>());
    }

    private List<JSONObject> worksOf(String tag) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject work : server.group(CloudCommands.class).works.values()) {
            JSONArray tags = work.getJSONArray("FileTagArray");
            if (tags != null && tags.contains(tag)) {
                found.add(work);
            }
        }
        found.sort(Comparator.comparing(work -> -work.getIntValue("GalleryId")));
        return found;
    }

    private synchronized JSONObject info(String tag, int caller) {
        Set<Integer> users = new LinkedHashSet<>();
        for (JSONObject work : worksOf(tag)) {
            users.add(work.getIntValue("UserId"));
        }
        int fans = 0;
        for (Set<String> topics : follows.values()) {
            fans += topics.contains(tag) ? 1 : 0;
        }
        JSONObject info = new JSONObject();
        info.put("TagName", tag);
        info.put("GalleryCnt", worksOf(tag).size());
        info.put("UserCnt", users.size());
        info.put("FollowCnt", fans);
        info.put("IsFollow", followed(caller).contains(tag) ? 1 : 0);
        return info;
    }

    /** The topics whose name holds the key (or its English), with their counts. */
    private void search(ApiServer.Call call, JSONObject answer) {
        String key = call.json.getString("TagKey"), keyEn = call.json.getString("KeywordsEn");
        Set<String> names = new LinkedHashSet<>();
        for (JSONObject work : server.group(CloudCommands.class).works.values()) {
            JSONArray tags = work.getJSONArray("FileTagArray");
            for (int i = 0; tags != null && i < tags.size(); i++) {
                String tag = tags.getString(i);
                if (holds(tag, key) || holds(tag, keyEn)) {
                    names.add(tag);
                }
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (String tag : names) {
            JSONObject topic = info(tag, call.user().id);
            List<JSONObject> works = worksOf(tag);
            topic.put("GalleryList", works.subList(0, Math.min(5, works.size())));
            found.add(topic);
        }
        JSONArray page = new JSONArray();
        page.addAll(CloudCommands.page(found, call.json));
        answer.put("TagList", page);
    }

    private static boolean holds(String text, String key) {
        return text != null && key != null && !key.isEmpty() && text.toLowerCase(Locale.ROOT).contains(key.toLowerCase(Locale.ROOT));
    }

    private void works(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject work : worksOf(call.json.getString("TagName"))) {
            JSONObject bean = work.clone();
            JSONArray likes = work.getJSONArray("Likes");
            bean.remove("Likes");
            bean.put("LikeCnt", likes.size());
            bean.put("IsLike", likes.contains(call.user().id) ? 1 : 0);
            found.add(bean);
        }
        JSONArray page = new JSONArray();
        page.addAll(CloudCommands.page(found, call.json));
        answer.put("FileList", page);
        answer.put("CurListNum", page.size());
        answer.put("FileListNum", found.size());
    }

    /** The users who posted under the topic, one page, each once. */
    private void users(ApiServer.Call call, JSONObject answer) {
        Map<Integer, JSONObject> found = new LinkedHashMap<>();
        for (JSONObject work : worksOf(call.json.getString("TagName"))) {
            ApiServer.User user = server.users.get(work.getIntValue("UserId"));
            if (user != null && !found.containsKey(user.id)) {
                JSONObject person = new JSONObject();
                person.put("UserId", user.id);
                person.put("NickName", user.info.getString("Nickname"));
                person.put("HeadId", user.info.getString("HeadId"));
                found.put(user.id, person);
            }
        }
        JSONArray page = new JSONArray();
        page.addAll(CloudCommands.page(new ArrayList<>(found.values()), call.json));
        answer.put("UserList", page);
        answer.put("CurListNum", page.size());
    }

    private synchronized void follow(ApiServer.Call call, JSONObject answer) {
        String tag = call.json.getString("TagName");
        if (call.json.getIntValue("IsFollow") == 1) {
            followed(call.user().id).add(tag);
        } else {
            followed(call.user().id).remove(tag);
        }
    }
}
