// Stand-in for the app's server, which can't be had: the cloud gallery. Works that users upload
// (the picture file first through upload.php, then GalleryUploadV2), listed by category, by user and
// by likes, newest or most liked first, with likes, comments, watch and download counts and follows.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class CloudCommands {
    /** Classifies that list the works of every category (the "all" tabs). */
    private static final Set<Integer> ALL_CLASSIFIES = Set.of(0, 19, 20);
    private final ApiServer server;
    /** Works by GalleryId, under the app's FileListBean names; "Likes" holds the ids of the users who like it. */
    public final Map<Integer, JSONObject> works = new LinkedHashMap<>();
    /** Comments by GalleryId; "Likes" as above. */
    final Map<Integer, List<JSONObject>> comments = new HashMap<>();
    /** The users each user follows. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>();
    private int nextId = 1;

    private CloudCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        CloudCommands cloud = new CloudCommands(server);
        server.commandGroups.put(CloudCommands.class, cloud);
        server.registerUser("GalleryUploadV2", cloud::upload);
        server.registerUser("GetCategoryFileListV2", (call, answer) -> cloud.list(call, answer,
                work -> call.json.getIntValue("Classify") == work.getIntValue("Classify") || ALL_CLASSIFIES.contains(call.json.getIntValue("Classify"))));
        server.registerUser("GetMyUploadListV2", (call, answer) -> cloud.list(call, answer, work -> work.getIntValue("UserId") == call.user().id));
        server.registerUser("GetSomeoneListV2", (call, answer) -> cloud.list(call, answer, work -> work.getIntValue("UserId") == call.json.getIntValue("SomeOneUserId")));
        server.registerUser("GetMyLikeListV2", (call, answer) -> cloud.list(call, answer, work -> likes(work).contains(call.user().id)));
        // the me page and a profile ask for the same lists under their V3 names
        server.registerUser("GetMyUploadListV3", (call, answer) -> cloud.list(call, answer, work -> work.getIntValue("UserId") == call.user().id));
        server.registerUser("GetMyLikeListV3", (call, answer) -> cloud.list(call, answer, work -> likes(work).contains(call.user().id)));
        server.registerUser("GetSomeoneListV3", (call, answer) -> cloud.list(call, answer, work -> work.getIntValue("UserId") == call.json.getIntValue("SomeOneUserId")));
        server.registerUser("GalleryLikeV2", (call, answer) -> like(cloud.work(call), call));
        server.registerUser("AddWatch", (call, answer) -> count(cloud.work(call), "WatchCnt"));
        server.registerUser("AddDownloadsV2", (call, answer) -> count(cloud.work(call), "DownloadCnt"));
        server.registerUser("DeleteGalleryV2", cloud::delete);
        server.registerUser("ReportCommentV2", cloud::comment);
        server.registerUser("GetCommentListV2", cloud::comments);
        server.registerUser("CommentLikeV2", cloud::likeComment);
        server.registerUser("FollowExpertV2", cloud::follow);
        server.registerUser("GetSomeoneInfoV2", cloud::someoneInfo);
    }

    /** A new work from a file uploaded before; the same picture (MD5) can't be uploaded twice. */
    private void upload(ApiServer.Call call, JSONObject answer) {
        JSONObject json = call.json;
        if (!server.hasFile(json.getString("FileId"))) {
            throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
        }
        for (JSONObject work : works.values()) {
            if (work.getString("FileMD5") != null && work.getString("FileMD5").equals(json.getString("FileMD5"))) {
                throw new ApiServer.Refused(ApiServer.FILE_EXISTS);
            }
        }
        ApiServer.User user = call.user();
        JSONObject work = new JSONObject();
        for (String key : new String[]{"FileId", "FileName", "FileType", "Classify", "FileSize", "FileMD5", "MusicFileId",
                "OriginalGalleryId", "Version"}) {
            work.put(key, json.get(key));
        }
        work.put("GalleryId", nextId++);
        work.put("FileTagArray", json.getString("FileTag") == null ? new JSONArray() : List.of(json.getString("FileTag").split(",")));
        work.put("UserId", user.id);
        work.put("Date", System.currentTimeMillis() / 1000);
        work.put("Likes", new JSONArray());
        works.put(work.getIntValue("GalleryId"), work);
        answer.put("GalleryId", work.get("GalleryId"));
        answer.put("PixelFileId", work.get("FileId"));
        answer.put("MusicFileId", work.get("MusicFileId"));
    }

    /** The works that the filter keeps and whose size the request's FileSize bits take, newest or (FileSort 1) most liked first, one page. */
    private void list(ApiServer.Call call, JSONObject answer, Predicate<JSONObject> filter) {
        int sizes = call.json.getIntValue("FileSize");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject work : works.values()) {
            if (filter.test(work) && (sizes == 0 || (sizes & work.getIntValue("FileSize")) != 0)) {
                found.add(work);
            }
        }
        Comparator<JSONObject> newest = Comparator.comparing(work -> -work.getIntValue("GalleryId"));
        found.sort(call.json.getIntValue("FileSort") == 1 ? Comparator.comparing((JSONObject work) -> -likes(work).size()).thenComparing(newest) : newest);
        JSONArray page = new JSONArray();
        for (JSONObject work : page(found, call.json)) {
            page.add(bean(work, call.user().id));
        }
        answer.put("FileList", page);
        answer.put("CurListNum", page.size());
        answer.put("FileListNum", found.size());
    }

    /** A work as the caller sees it: its counts, whether the caller likes it, and its author. */
    private JSONObject bean(JSONObject work, int userId) {
        JSONObject bean = (JSONObject) work.clone();
        bean.remove("Likes");
        bean.put("LikeCnt", likes(work).size());
        bean.put("IsLike", likes(work).contains(userId) ? 1 : 0);
        bean.put("CommentCnt", comments.getOrDefault(work.getIntValue("GalleryId"), List.of()).size());
        ApiServer.User author = server.users.get(work.getIntValue("UserId"));
        if (author != null) {
            bean.put("UserName", author.info.getString("Nickname"));
            bean.put("UserHeaderId", author.info.getString("HeadId"));
            bean.put("CountryISOCode", author.info.getString("CountryISOCode"));
            bean.put("IsFollow", follows.getOrDefault(userId, Set.of()).contains(author.id) ? 1 : 0);
        }
        return bean;
    }

    /** Entries StartNum to EndNum (counted from 1, both included) of the list; all without them. */
    static <T> List<T> page(List<T> list, JSONObject request) {
        int start = Math.max(1, request.getIntValue("StartNum"));
        int end = request.containsKey("EndNum") ? Math.min(list.size(), request.getIntValue("EndNum")) : list.size();
        return start > end ? new ArrayList<>() : list.subList(start - 1, end);
    }

    private JSONObject work(ApiServer.Call call) {
        JSONObject work = works.get(call.json.getIntValue("GalleryId"));
        if (work == null) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return work;
    }

    private void delete(ApiServer.Call call, JSONObject answer) {
        JSONObject work = work(call);
        if (work.getIntValue("UserId") != call.user().id) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        works.remove(work.getIntValue("GalleryId"));
        comments.remove(work.getIntValue("GalleryId"));
    }

    /** A comment on a work (AckUserId: the user it answers). */
    private void comment(ApiServer.Call call, JSONObject answer) {
        JSONObject work = work(call);
        String text = call.json.getString("Comment");
        if (text == null || text.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
        }
        JSONObject comment = new JSONObject();
        comment.put("CommentId", nextId++);
        comment.put("Comment", text);
        comment.put("UserId", call.user().id);
        comment.put("AckUserId", call.json.getIntValue("AckUserId"));
        comment.put("Date", System.currentTimeMillis() / 1000);
        comment.put("Likes", new JSONArray());
        comments.computeIfAbsent(work.getIntValue("GalleryId"), id -> new ArrayList<>()).add(comment);
        answer.put("CommentId", comment.get("CommentId"));
    }

    /** A work's comments, newest first, one page. */
    private void comments(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> all = new ArrayList<>(comments.getOrDefault(work(call).getIntValue("GalleryId"), List.of()));
        all.sort(Comparator.comparing(comment -> -comment.getIntValue("CommentId")));
        JSONArray page = new JSONArray();
        for (JSONObject comment : page(all, call.json)) {
            JSONObject bean = (JSONObject) comment.clone();
            bean.remove("Likes");
            bean.put("LikeCnt", likes(comment).size());
            bean.put("IsLike", likes(comment).contains(call.user().id) ? 1 : 0);
            ApiServer.User author = server.users.get(comment.getIntValue("UserId"));
            if (author != null) {
                bean.put("NickName", author.info.getString("Nickname"));
                bean.put("HeadId", author.info.getString("HeadId"));
                bean.put("CountryISOCode", author.info.getString("CountryISOCode"));
                bean.put("RegionId", author.info.getIntValue("RegionId"));
            }
            page.add(bean);
        }
        answer.put("CommentList", page);
        answer.put("CurListNum", page.size());
        answer.put("CommentListNum", all.size());
    }

    private void likeComment(ApiServer.Call call, JSONObject answer) {
        for (List<JSONObject> list : comments.values()) {
            for (JSONObject comment : list) {
                if (comment.getIntValue("CommentId") == call.json.getIntValue("CommentId")) {
                    like(comment, call);
                    return;
                }
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }

    private void follow(ApiServer.Call call, JSONObject answer) {
        int someone = call.json.getIntValue("SomeOneUserId");
        if (!server.users.containsKey(someone)) {
            throw new ApiServer.Refused(ApiServer.NO_USER);
        }
        Set<Integer> mine = follows.computeIfAbsent(call.user().id, id -> new HashSet<>());
        if (call.json.getIntValue("IsFollow") == 1) {
            mine.add(someone);
        } else {
            mine.remove(someone);
        }
    }

    /** A user's public profile: name, head, likes on their works, fans and follows. */
    private void someoneInfo(ApiServer.Call call, JSONObject answer) {
        ApiServer.User someone = server.users.get(call.json.getIntValue("SomeOneUserId"));
        if (someone == null) {
            throw new ApiServer.Refused(ApiServer.NO_USER);
        }
        int likeCnt = 0;
        for (JSONObject work : works.values()) {
            likeCnt += work.getIntValue("UserId") == someone.id ? likes(work).size() : 0;
        }
        int fans = 0;
        for (Set<Integer> followed : follows.values()) {
            fans += followed.contains(someone.id) ? 1 : 0;
        }
        answer.put("NickName", someone.info.getString("Nickname"));
        answer.put("HeadId", someone.info.getString("HeadId"));
        answer.put("CountryISOCode", someone.info.getString("CountryISOCode"));
        answer.put("UserNewSign", someone.info.getString("UserSign"));
        answer.put("LikeCnt", likeCnt);
        answer.put("FansCnt", fans);
        answer.put("FollowCnt", follows.getOrDefault(someone.id, Set.of()).size());
        answer.put("Score", someone.info.getIntValue("Score"));
        answer.put("IsFollow", follows.getOrDefault(call.user().id, Set.of()).contains(someone.id) ? 1 : 0);
    }

    /** IsLike 1 adds the caller to the item's likes, 0 takes them out. */
    private static void like(JSONObject item, ApiServer.Call call) {
        likes(item).remove((Object) call.user().id);
        if (call.json.getIntValue("IsLike") == 1) {
            likes(item).add(call.user().id);
        }
    }

    private static void count(JSONObject work, String key) {
        work.put(key, work.getIntValue(key) + 1);
    }

    private static JSONArray likes(JSONObject item) {
        return item.getJSONArray("Likes");
    }
}
