// Stand-in for the app's server, which can't be had: the notices of the messages tab. The comments and
// likes other users gave the user's works, and the users who follow them, taken from the cloud gallery's
// data (CloudCommands); a list read counts as read up to what it held then.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageCommands {
    private static final String[] LISTS = {"Comment", "Like", "Fans"};
    private final ApiServer server;
    /** How many notices of each list each user has read ("Comment 3" for UserId 3). */
    private final Map<String, Integer> read = new HashMap<>();

    private MessageCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        MessageCommands messages = new MessageCommands(server);
        server.commandGroups.put(MessageCommands.class, messages);
        server.registerUser("Message/GetUnReadCnt", (call, answer) -> {
            for (String list : LISTS) {
                answer.put(list + "UnReadCnt", messages.notices(call.user().id, list).size() - messages.read.getOrDefault(list + " " + call.user().id, 0));
            }
        });
        for (String list : LISTS) {
            server.registerUser("Message/Get" + list + "List", (call, answer) -> messages.list(call, answer, list));
        }
    }

    /** One page (StartNum to EndNum, 1-based) of a list, newest first; the answer's UnReadCnt is what was unread before. */
    private void list(ApiServer.Call call, JSONObject answer, String list) {
        List<JSONObject> notices = notices(call.user().id, list);
        String key = list + " " + call.user().id;
        answer.put("UnReadCnt", notices.size() - read.getOrDefault(key, 0));
        read.put(key, notices.size());
        int from = Math.max(call.json.getIntValue("StartNum"), 1) - 1;
        int to = Math.min(call.json.getIntValue("EndNum"), notices.size());
        answer.put("LikeList", from < to ? notices.subList(from, to) : new JSONArray());
    }

    /** The user's notices of the list, newest first, under the app's LikeListItem names. */
    List<JSONObject> notices(int userId, String list) {
        CloudCommands cloud = server.group(CloudCommands.class);
        List<JSONObject> notices = new ArrayList<>();
        if (list.equals("Fans")) {
            for (Map.Entry<Integer, Set<Integer>> follows : cloud.follows.entrySet()) {
                if (follows.getValue().contains(userId)) {
                    notices.add(notice(follows.getKey(), null));
                }
            }
            return notices;
        }
        for (JSONObject work : cloud.works.values()) {
            if (work.getIntValue("UserId") != userId) {
                continue;
            }
            if (list.equals("Like")) {
                for (Object liker : work.getJSONArray("Likes")) {
                    notices.add(notice((Integer) liker, work));
                }
            } else {
                for (JSONObject comment : cloud.comments.getOrDefault(work.getIntValue("GalleryId"), List.of())) {
                    JSONObject notice = notice(comment.getIntValue("UserId"), work);
                    notice.put("CommentId", comment.get("CommentId"));
                    notice.put("Comment", comment.get("Comment"));
                    notice.put("Date", comment.get("Date"));
                    notices.add(notice);
                }
            }
        }
        notices.removeIf(notice -> notice.getIntValue("UserId") == userId);
        notices.sort(Comparator.comparing(notice -> -notice.getIntValue("Date")));
        return notices;
    }

    private JSONObject notice(int fromUserId, JSONObject work) {
        JSONObject notice = new JSONObject();
        ApiServer.User from = server.users.get(fromUserId);
        notice.put("UserId", fromUserId);
        notice.put("NickName", from == null ? null : from.info.getString("Nickname"));
        notice.put("HeadId", from == null ? null : from.info.getString("HeadId"));
        if (work != null) {
            notice.put("GalleryId", work.get("GalleryId"));
            notice.put("GalleryFileId", work.get("FileId"));
            notice.put("GalleryName", work.get("FileName"));
            notice.put("Date", work.get("Date"));
        }
        return notice;
    }
}
