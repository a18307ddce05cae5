// Stand-in for the app's server, which can't be had: the notices of the messages tab. The comments and
// likes other users gave the user's works, their answers to the user's comments, and the users who follow them, taken from the cloud gallery's
// data (CloudCommands); a list read counts as read up to what it held then. Also the private letters
// users send each other (each user fetches the new ones and confirms what they got), the conversations
// they make, and the customer-service account (the user whose info has CustomService).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageCommands {
    private static final String[] LISTS = {"Comment", "Like", "Fans"};
    private final ApiServer server;
    /** How many notices of each list each user has read ("Comment 3" for UserId 3). */
    private final Map<String, Integer> read = new HashMap<>();
    /** Every letter, in the order sent: UserId (the sender), TargetUserId, Letter, Time, Index. */
    public final List<JSONObject> letters = new ArrayList<>();
    /** The index of the last letter each user confirmed. */
    private final Map<Integer, Integer> confirmed = new HashMap<>();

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
        server.registerUser("SendLetterV2", messages::sendLetter);
        server.registerUser("GetNewLetterListV2", messages::newLetters);
        server.registerUser("ConfirmGetNewLetterV2", (call, answer) -> messages.confirmed.put(call.user().id, call.json.getIntValue("LastIndex")));
        server.registerUser("Message/GetConversationList", messages::conversations);
        server.registerUser("Message/GetCustomInfo", (call, answer) -> {
            answer.put("CustomUserId", 0);
            for (ApiServer.User user : server.users.values()) {
                if (user.info.getBooleanValue("CustomService")) {
                    answer.put("CustomUserId", user.id);
                }
            }
        });
    }

    private void sendLetter(ApiServer.Call call, JSONObject answer) {
        String text = call.json.getString("Letter");
        if (text == null || text.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
        }
        if (!server.users.containsKey(call.json.getIntValue("TargetUserId"))) {
            throw new ApiServer.Refused(ApiServer.NO_USER);
        }
        JSONObject letter = new JSONObject();
        letter.put("UserId", call.user().id);
        letter.put("TargetUserId", call.json.getIntValue("TargetUserId"));
        letter.put("Letter", text);
        letter.put("Time", System.currentTimeMillis() / 1000);
        letter.put("Index", letters.size() + 1);
        letters.add(letter);
    }

    /** The letters to the caller after the last one they confirmed, with the senders' names; LastIndex names the newest. */
    private void newLetters(ApiServer.Call call, JSONObject answer) {
        int after = confirmed.getOrDefault(call.user().id, 0);
        JSONArray list = new JSONArray();
        int last = after;
        for (JSONObject letter : letters) {
            if (letter.getIntValue("TargetUserId") == call.user().id && letter.getIntValue("Index") > after) {
                JSONObject item = letter.clone();
                ApiServer.User from = server.users.get(letter.getIntValue("UserId"));
                item.put("Nickname", from == null ? null : from.info.getString("Nickname"));
                item.put("HeadId", from == null ? null : from.info.getString("HeadId"));
                list.add(item);
                last = letter.getIntValue("Index");
            }
        }
        answer.put("LetterList", list);
        answer.put("LastIndex", String.valueOf(last));
    }

    /** The caller's conversations, one per other user, with the last letter between them, newest first. */
    private void conversations(ApiServer.Call call, JSONObject answer) {
        int me = call.user().id;
        Map<Integer, JSONObject> last = new LinkedHashMap<>();
        for (JSONObject letter : letters) {
            int other = letter.getIntValue("UserId") == me ? letter.getIntValue("TargetUserId")
                    : letter.getIntValue("TargetUserId") == me ? letter.getIntValue("UserId") : 0;
            if (other != 0) {
                JSONObject conversation = new JSONObject();
                conversation.put("TargetUserId", other);
                conversation.put("Message", letter.getString("Letter"));
                conversation.put("SendTime", letter.getLongValue("Time"));
                last.remove(other);
                last.put(other, conversation);
            }
        }
        List<JSONObject> list = new ArrayList<>(last.values());
        java.util.Collections.reverse(list);
        answer.put("ConversationList", list);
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
        if (list.equals("Comment")) { // and the answers to the user's comments on others' works
            for (JSONObject work : cloud.works.values()) {
                for (JSONObject comment : cloud.comments.getOrDefault(work.getIntValue("GalleryId"), List.of())) {
                    if (comment.getIntValue("AckUserId") == userId && work.getIntValue("UserId") != userId) {
                        JSONObject notice = notice(comment.getIntValue("UserId"), work);
                        notice.put("CommentId", comment.get("CommentId"));
                        notice.put("Comment", comment.get("Comment"));
                        notice.put("Date", comment.get("Date"));
                        notices.add(notice);
                    }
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
