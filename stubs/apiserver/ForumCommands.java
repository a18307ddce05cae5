// Stand-in for the app's server, which can't be had: the forum. Posts that the server's editors write
// (a title, a text, a picture, a tag; the top ones lead the list as its banner), each served as a
// plain web page from the file server; users comment on them, like posts and comments, and each page
// opened counts a watch. A post may also stand for one of the server's pages (ForumType: the pixel
// ambassadors' page, the match's, a device's Wi-Fi help), which Forum/GetForumUrl finds by that type.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ForumCommands {
    /** GetForumUrl's type that names one post by its ForumId. */
    private static final int BY_ID = 3;
    private final ApiServer server;
    /** The posts by ForumId; "Likes" holds the ids of the users who like one. */
    public final Map<Integer, JSONObject> posts = new LinkedHashMap<>();
    /** The tags the posts are sorted under: TagValue and TagName. */
    public final List<JSONObject> tags = new ArrayList<>();
    /** The comments of each post, oldest first; "Likes" as above. */
    final Map<Integer, List<JSONObject>> comments = new HashMap<>();
    private int nextId = 1;

    private ForumCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        ForumCommands forum = new ForumCommands(server);
        server.commandGroups.put(ForumCommands.class, forum);
        server.register("Forum/GetTag", (call, answer) -> answer.put("TagList", forum.tags));
        server.register("Forum/GetList", forum::list);
        server.register("Forum/GetForumUrl", forum::url);
        server.register("Forum/GetCommentList", forum::commentList);
        server.registerUser("Forum/Like", (call, answer) -> like(forum.post(call.json.getIntValue("ForumId")), call));
        server.registerUser("Forum/CommentLike", (call, answer) -> like(forum.comment(call.json.getIntValue("CommentId")), call));
        server.registerUser("Forum/ReportComment", forum::comment);
    }

    /** An editor's new post by the user; top posts lead the list. Its page is saved on the file server. */
    public synchronized int post(int userId, String title, String text, String imageId, int tag, boolean top) throws Exception {
        JSONObject post = new JSONObject();
        post.put("ForumId", nextId++);
        post.put("UserId", userId);
        post.put("Title", title);
        post.put("ImageId", imageId);
        post.put("Tag", tag);
        post.put("Top", top);
        post.put("Date", System.currentTimeMillis() / 1000);
        post.put("Likes", new JSONArray());
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + text + "</p></body></html>";
        post.put("LinkUrlNoComment", server.url() + "/" + server.saveFile(page.getBytes(StandardCharsets.UTF_8)));
        post.put("LinkUrlWithComment", post.getString("LinkUrlNoComment"));
        posts.put(post.getIntValue("ForumId"), post);
        return post.getIntValue("ForumId");
    }

    private JSONObject post(int forumId) {
        JSONObject post = posts.get(forumId);
        if (post == null) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return post;
    }

    private JSONObject comment(int commentId) {
        for (List<JSONObject> list : comments.values()) {
            for (JSONObject comment : list) {
                if (comment.getIntValue("CommentId") == commentId) {
                    return comment;
                }
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }

    /** A post as the caller sees it: its counts, whether the caller likes it, its author. */
    private JSONObject bean(JSONObject post, ApiServer.User caller) {
        JSONObject bean = post.clone();
        bean.remove("Likes");
        bean.put("LikeCnt", likes(post).size());
        bean.put("IsLike", caller != null && likes(post).contains(caller.id) ? 1 : 0);
        bean.put("CommentCnt", comments.getOrDefault(post.getIntValue("ForumId"), List.of()).size());
        author(bean, post.getIntValue("UserId"));
        Set<Integer> followed = caller == null ? Set.of() : server.group(CloudCommands.class).follows.getOrDefault(caller.id, Set.of());
        bean.put("IsFollow", followed.contains(post.getIntValue("UserId")) ? 1 : 0);
        return bean;
    }

    private void author(JSONObject bean, int userId) {
        ApiServer.User author = server.users.get(userId);
        if (author != null) {
            bean.put("NickName", author.info.getString("Nickname"));
            bean.put("HeadId", author.info.getString("HeadId"));
            bean.put("CountryISOCode", author.info.getString("CountryISOCode"));
            bean.put("Level", author.info.getIntValue("Score") / MissionCommands.LEVEL_POINTS + 1);
        }
    }

    /** The top posts (HeaderNum of them), then one page of the others of the tag (0: all), newest first. */
    private void list(ApiServer.Call call, JSONObject answer) {
        int tag = call.json.getIntValue("Tag");
        List<JSONObject> top = new ArrayList<>();
        List<JSONObject> others = new ArrayList<>();
        for (JSONObject post : posts.values()) {
            if (!post.containsKey("ForumType") && (tag == 0 || post.getIntValue("Tag") == tag)) {
                (post.getBooleanValue("Top") ? top : others).add(0, bean(post, call.user));
            }
        }
        JSONArray list = new JSONArray();
        list.addAll(top);
        list.addAll(CloudCommands.page(others, call.json));
        answer.put("ForumList", list);
        answer.put("HeaderNum", top.size());
        answer.put("TotalNum", others.size());
    }

    /** A post's page: by its id (ForumType 3), else the newest post that stands for the page of that type. Counts a watch. */
    private void url(ApiServer.Call call, JSONObject answer) {
        JSONObject found = null;
        if (call.json.getIntValue("ForumType") == BY_ID) {
            found = post(call.json.getIntValue("ForumId"));
        } else {
            for (JSONObject post : posts.values()) {
                if (post.containsKey("ForumType") && post.getIntValue("ForumType") == call.json.getIntValue("ForumType")) {
                    found = post;
                }
            }
        }
        if (found == null) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        found.put("WatchCnt", found.getIntValue("WatchCnt") + 1);
        answer.putAll(bean(found, call.user));
    }

    /** A post's comments, newest first, one page; each with its answers (CommentChildList), oldest first. */
    private void commentList(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> all = comments.getOrDefault(post(call.json.getIntValue("ForumId")).getIntValue("ForumId"), List.of());
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject comment : all) {
            if (comment.getIntValue("ParentId") == 0) {
                JSONObject bean = commentBean(comment, call.user);
                JSONArray answers = new JSONArray();
                for (JSONObject child : all) {
                    if (child.getIntValue("ParentId") == comment.getIntValue("CommentId")) {
                        JSONObject answerBean = commentBean(child, call.user);
                        ApiServer.User ack = server.users.get(child.getIntValue("AckUserId"));
                        answerBean.put("AckUserNickName", ack == null ? "" : java.util.Objects.toString(ack.info.getString("Nickname"), ""));
                        answers.add(answerBean);
                    }
                }
                bean.put("CommentChildList", answers);
                found.add(0, bean);
            }
        }
        List<JSONObject> page = CloudCommands.page(found, call.json);
        answer.put("CommentList", page);
        answer.put("CurListNum", page.size());
        answer.put("CommentListNum", found.size());
    }

    private JSONObject commentBean(JSONObject comment, ApiServer.User caller) {
        JSONObject bean = comment.clone();
        bean.remove("Likes");
        bean.put("LikeCnt", likes(comment).size());
        bean.put("IsLike", caller != null && likes(comment).contains(caller.id) ? 1 : 0);
        author(bean, comment.getIntValue("UserId"));
        return bean;
    }

    /**
     * A comment on a post (AckUserId: the user it answers); with a CommentId, an answer to that comment,
     * kept under the comment that it falls under (answers to answers fall under the first comment).
     */
    private void comment(ApiServer.Call call, JSONObject answer) {
        JSONObject post = post(call.json.getIntValue("ForumId"));
        JSONObject comment = CloudCommands.newComment(call, nextId++);
        comment.put("ForumId", post.getIntValue("ForumId"));
        if (call.json.getIntValue("CommentId") != 0) {
            JSONObject answered = comment(call.json.getIntValue("CommentId"));
            comment.put("ParentId", answered.getIntValue("ParentId") != 0 ? answered.getIntValue("ParentId") : answered.getIntValue("CommentId"));
        }
        comments.computeIfAbsent(post.getIntValue("ForumId"), id -> new ArrayList<>()).add(comment);
        answer.put("CommentId", comment.get("CommentId"));
    }

    /** IsLike 1 adds the caller to the item's likes, 0 takes them out. */
    private static void like(JSONObject item, ApiServer.Call call) {
        likes(item).remove((Object) call.user().id);
        if (call.json.getIntValue("IsLike") == 1) {
            likes(item).add(call.user().id);
        }
    }

    private static JSONArray likes(JSONObject item) {
        return item.getJSONArray("Likes");
    }
}
