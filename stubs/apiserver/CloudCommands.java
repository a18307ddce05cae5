// Stand-in for the app's server, which can't be had: the cloud gallery. Works that users upload
// (the picture file first through upload.php, then GalleryUploadV2), listed by category, by user and
// by likes, newest or most liked first, with likes, comments, watch and download counts and follows;
// one work's details, the old gallery's list (by FileId), and a work handed to the user's Wi-Fi devices.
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
    /** The users each user follows, and those each user blocked. */
    public final Map<Integer, Set<Integer>> follows = new HashMap<>(), blocked = new HashMap<>();
    private int nextId = 1;

    private CloudCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        CloudCommands cloud = new CloudCommands(server);
        server.commandGroups.put(CloudCommands.class, cloud);
        server.registerUser("GalleryUploadV2", cloud::upload);
        server.registerUser("GetCategoryFileListV2", (call, answer) -> cloud.list(call, answer,
                work -> call.json.getIntValue("Classify") == ManagerCommands.HIDDEN ? work.getBooleanValue("Hidden") : !work.getBooleanValue("Hidden")
                        && (call.json.getIntValue("Classify") == work.getIntValue("Classify") || ALL_CLASSIFIES.contains(call.json.getIntValue("Classify")))));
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
        server.registerUser("Cloud/GalleryInfo", cloud::galleryInfo);
        server.registerUser("Cloud/GetLikeUserList", cloud::likeUsers);
        server.registerUser("GetCommentListV3", cloud::commentTree);
        server.registerUser("Cloud/ToDevice", cloud::toDevice);
        server.register("GetCategoryFileList", cloud::oldList);
        server.register("AddDownloads", (call, answer) -> count(cloud.byFileId(call), "DownloadCnt"));
        server.register("ReduceDownloads", (call, answer) -> cloud.byFileId(call).put("DownloadCnt", Math.max(0, cloud.byFileId(call).getIntValue("DownloadCnt") - 1)));
        server.registerUser("DeleteFile", (call, answer) -> cloud.delete(cloud.byFileId(call), call));
        server.registerUser("HideGalleryV2", cloud::hide);
        server.registerUser("User/BlackList", (call, answer) -> {
            Set<Integer> mine = cloud.blocked.computeIfAbsent(call.user().id, id -> new HashSet<>());
            if (call.json.getIntValue("AddFlag") == 1) {
                mine.add(call.json.getIntValue("TargetUserId"));
            } else {
                mine.remove(call.json.getIntValue("TargetUserId"));
            }
        });
        server.registerUser("User/GetBlackList", (call, answer) -> {
            List<JSONObject> list = new ArrayList<>();
            for (int id : cloud.blocked.getOrDefault(call.user().id, Set.of())) {
                list.add(new JSONObject(Map.of("UserId", id)));
            }
            answer.put("BlackList", page(list, call.json));
        });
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
        if (user.info.getBooleanValue("LimitUpload")) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        JSONObject work = new JSONObject();
        for (String key : new String[]{"FileId", "FileName", "FileType", "Classify", "FileSize", "FileMD5", "MusicFileId",
                "OriginalGalleryId", "Version"}) {
            work.put(key, json.get(key));
        }
        work.put("GalleryId", nextId++);
        // FileTag: the publish page's tags as a JSON list, or the editor's save dialog's one tag
        String tag = json.getString("FileTag");
        work.put("FileTagArray", tag == null ? new JSONArray() : tag.startsWith("[") ? JSONArray.parseArray(tag) : List.of(tag.split(",")));
        work.put("UserId", user.id);
        work.put("Date", System.currentTimeMillis() / 1000);
        work.put("Likes", new JSONArray());
        works.put(work.getIntValue("GalleryId"), work);
        answer.put("GalleryId", work.get("GalleryId"));
        answer.put("PixelFileId", work.get("FileId"));
        answer.put("MusicFileId", work.get("MusicFileId"));
    }

    /** The works that the filter keeps and whose size the request's FileSize bits take, newest or (FileSort 1) most liked first, one page. */
    void list(ApiServer.Call call, JSONObject answer, Predicate<JSONObject> filter) {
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
    JSONObject bean(JSONObject work, int userId) {
        JSONObject bean = work.clone();
        bean.remove("Likes");
        bean.put("LikeCnt", likes(work).size());
        bean.put("IsLike", likes(work).contains(userId) ? 1 : 0);
        bean.put("CommentCnt", comments.getOrDefault(work.getIntValue("GalleryId"), List.of()).size());
        ApiServer.User author = server.users.get(work.getIntValue("UserId"));
        if (author != null) {
            bean.put("UserName", author.info.getString("Nickname"));
            bean.put("UserHeaderId", author.info.getString("HeadId"));
            bean.put("CountryISOCode", author.info.getString("CountryISOCode"));
            bean.put("RegionId", author.info.getIntValue("RegionId"));
            bean.put("PixelAmbId", author.info.getString("PixelAmbId"));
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
        delete(work(call), call);
    }

    /** The author (or a manager) hides a work: it leaves the gallery's lists. */
    private void hide(ApiServer.Call call, JSONObject answer) {
        JSONObject work = work(call);
        if (work.getIntValue("UserId") != call.user().id && !call.user().info.getBooleanValue("ManagerFlag")) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        work.put("Hidden", true);
    }

    /** Deletes the caller's own work, or any work for a manager. */
    void delete(JSONObject work, ApiServer.Call call) {
        if (work.getIntValue("UserId") != call.user().id && !call.user().info.getBooleanValue("ManagerFlag")) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        works.remove(work.getIntValue("GalleryId"));
        comments.remove(work.getIntValue("GalleryId"));
    }

    /** The caller's comment of the request (refused when empty, or when the caller may not comment), with that id. */
    static JSONObject newComment(ApiServer.Call call, int id) {
        String text = call.json.getString("Comment");
        if (text == null || text.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
        }
        if (call.user().info.getBooleanValue("LimitComment")) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        JSONObject comment = new JSONObject();
        comment.put("CommentId", id);
        comment.put("Comment", text);
        comment.put("UserId", call.user().id);
        comment.put("AckUserId", call.json.getIntValue("AckUserId"));
        comment.put("Date", System.currentTimeMillis() / 1000);
        comment.put("Likes", new JSONArray());
        return comment;
    }

    /** A comment on a work (AckUserId: the user it answers). */
    private void comment(ApiServer.Call call, JSONObject answer) {
        JSONObject work = work(call);
        JSONObject comment = newComment(call, nextId++);
        comment.put("GalleryId", work.getIntValue("GalleryId"));
        comment.put("ParentId", parentOf(work, call.json.getIntValue("CommentId")));
        comments.computeIfAbsent(work.getIntValue("GalleryId"), id -> new ArrayList<>()).add(comment);
        answer.put("CommentId", comment.get("CommentId"));
    }

    /** The comment that an answer to the comment of that id falls under (answers to answers fall under the first comment); 0 for none. */
    private int parentOf(JSONObject work, int commentId) {
        for (JSONObject comment : comments.getOrDefault(work.getIntValue("GalleryId"), List.of())) {
            if (comment.getIntValue("CommentId") == commentId) {
                return comment.getIntValue("ParentId") != 0 ? comment.getIntValue("ParentId") : commentId;
            }
        }
        return 0;
    }

    /** A work's comments, newest first, one page. */
    private void comments(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> all = new ArrayList<>(comments.getOrDefault(work(call).getIntValue("GalleryId"), List.of()));
        all.sort(Comparator.comparing(comment -> -comment.getIntValue("CommentId")));
        JSONArray page = new JSONArray();
        for (JSONObject comment : page(all, call.json)) {
            page.add(commentBean(comment, call.user().id));
        }
        answer.put("CommentList", page);
        answer.put("CurListNum", page.size());
        answer.put("CommentListNum", all.size());
    }

    /** A comment as the caller sees it: its likes, whether the caller likes it, and its author. */
    private JSONObject commentBean(JSONObject comment, int userId) {
        JSONObject bean = comment.clone();
        bean.remove("Likes");
        bean.put("LikeCnt", likes(comment).size());
        bean.put("IsLike", likes(comment).contains(userId) ? 1 : 0);
        ApiServer.User author = server.users.get(comment.getIntValue("UserId"));
        if (author != null) {
            bean.put("NickName", author.info.getString("Nickname"));
            bean.put("HeadId", author.info.getString("HeadId"));
            bean.put("CountryISOCode", author.info.getString("CountryISOCode"));
            bean.put("RegionId", author.info.getIntValue("RegionId"));
            bean.put("PixelAmbId", author.info.getString("PixelAmbId"));
            bean.put("PixelAmbName", author.info.getString("PixelAmbName"));
        }
        return bean;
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
        answer.put("BlackFlag", blocked.getOrDefault(call.user().id, Set.of()).contains(someone.id) ? 1 : 0);
        answer.put("Level", someone.info.getIntValue("Score") / MissionCommands.LEVEL_POINTS + 1);
        answer.put("RegionId", String.valueOf(someone.info.getIntValue("RegionId")));
        answer.put("MedalList", server.group(MedalCommands.class).images(someone.id));
        for (String key : new String[]{"PixelAmbId", "PixelAmbName", "PixelAmbTypeId"}) {
            answer.put(key, someone.info.get(key));
        }
    }

    /** One work's details as a notice's row opens them; a work the server no longer holds is answered as deleted. */
    private void galleryInfo(ApiServer.Call call, JSONObject answer) {
        JSONObject work = works.get(call.json.getIntValue("GalleryId"));
        if (work == null) {
            answer.put("IsDel", 1);
            return;
        }
        answer.putAll(bean(work, call.user().id));
        answer.put("IsDel", 0);
    }

    /** The users who like a work, one page. */
    private void likeUsers(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> found = new ArrayList<>();
        for (Object id : likes(work(call))) {
            ApiServer.User user = server.users.get((Integer) id);
            if (user != null) {
                JSONObject person = new JSONObject();
                person.put("UserId", user.id);
                person.put("NickName", user.info.getString("Nickname"));
                person.put("HeadId", user.info.getString("HeadId"));
                person.put("IsFollow", follows.getOrDefault(call.user().id, Set.of()).contains(user.id) ? 1 : 0);
                found.add(person);
            }
        }
        answer.put("UserList", page(found, call.json));
        answer.put("TotalListNum", found.size());
    }

    /** A work's comments, newest first, each with its answers (the comments made on it) oldest first. */
    private void commentTree(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> all = comments.getOrDefault(work(call).getIntValue("GalleryId"), List.of());
        List<JSONObject> top = new ArrayList<>();
        for (JSONObject comment : all) {
            if (comment.getIntValue("ParentId") == 0) {
                JSONObject item = commentBean(comment, call.user().id);
                JSONArray answers = new JSONArray();
                for (JSONObject child : all) {
                    if (child.getIntValue("ParentId") == comment.getIntValue("CommentId")) {
                        JSONObject bean = commentBean(child, call.user().id);
                        ApiServer.User ack = server.users.get(child.getIntValue("AckUserId"));
                        bean.put("AckUserNickName", ack == null ? "" : java.util.Objects.toString(ack.info.getString("Nickname"), ""));
                        answers.add(bean);
                    }
                }
                item.put("CommentChildList", answers);
                top.add(0, item);
            }
        }
        List<JSONObject> page = page(top, call.json);
        answer.put("CommentList", page);
        answer.put("CurListNum", page.size());
        answer.put("CommentListNum", top.size());
        answer.put("TotalCommentCnt", all.size());
    }

    /** The work goes to the caller's Wi-Fi devices: each keeps the request (Classify, GalleryId, Type) as what it shows. */
    private void toDevice(ApiServer.Call call, JSONObject answer) {
        if (call.json.getIntValue("GalleryId") != 0) {
            work(call);
        }
        for (JSONObject device : server.devices.values()) {
            if (device.getJSONArray("Users") != null && device.getJSONArray("Users").contains(call.user().id)) {
                device.put("CloudShow", call.fields());
            }
        }
    }

    /** The old gallery: the works of a category (its classify) of the asked file type, newest first, one page, under the old names. */
    private void oldList(ApiServer.Call call, JSONObject answer) {
        int category = call.json.getIntValue("Category");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject work : works.values()) {
            if ((category == work.getIntValue("Classify") || ALL_CLASSIFIES.contains(category))
                    && (!call.json.containsKey("FileType") || call.json.getIntValue("FileType") == work.getIntValue("FileType"))) {
                found.add(0, work);
            }
        }
        JSONArray page = new JSONArray();
        for (JSONObject work : page(found, call.json)) {
            JSONObject file = new JSONObject();
            file.put("FileId", work.get("FileId"));
            file.put("FileName", work.get("FileName"));
            file.put("FileType", work.get("FileType"));
            file.put("LikeCnt", likes(work).size());
            file.put("IsLike", call.user != null && likes(work).contains(call.user.id));
            page.add(file);
        }
        answer.put("FileList", page);
        answer.put("CurListNum", page.size());
        answer.put("FileListNum", found.size());
    }

    /** The work of the request's FileId (the old gallery names works by their file). */
    private JSONObject byFileId(ApiServer.Call call) {
        for (JSONObject work : works.values()) {
            if (work.getString("FileId") != null && work.getString("FileId").equals(call.json.getString("FileId"))) {
                return work;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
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
