// Stand-in for the app's server, which can't be had: the reports users make (of works, comments, users
// and group chat messages) and the moderation of the managers, the users whose ManagerFlag is set. A
// manager lists the open reports and closes them, hides works (a hidden work leaves the gallery's
// lists; classify 38 lists the hidden ones) or shows them again, passes or fails works and signatures,
// limits users, marks works (featured, recommended, good, the fill game's score, their order among
// the featured) and names pixel ambassadors.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class ManagerCommands {
    /** The classify that lists the hidden works. */
    public static final int HIDDEN = 38;
    private final ApiServer server;
    /** Every report, open until a manager closes it: Kind (Gallery, Comment, User, MessageGroup), ReportId, ReportUserId, the request's fields, Open. */
    public final List<JSONObject> reports = new ArrayList<>();
    /** The featured (Type 0) and recommended (Type 1) works' GalleryIds in the managers' order. */
    public final List<List<Integer>> marked = List.of(new ArrayList<>(), new ArrayList<>());
    private int nextId = 1;

    private ManagerCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        ManagerCommands managers = new ManagerCommands(server);
        server.commandGroups.put(ManagerCommands.class, managers);
        server.registerUser("ReportGalleryV2", (call, answer) -> managers.report(call, "Gallery", managers.work(call.json.getIntValue("GalleryId")).getIntValue("UserId")));
        server.registerUser("Cloud/ReportUser", (call, answer) -> managers.report(call, "User", managers.user(call.json.getIntValue("TargetUserId")).id));
        server.registerUser("Community/ReportComment", (call, answer) -> managers.report(call, "Comment", managers.comment(call).getIntValue("UserId")));
        server.registerUser("Message/ReportMessageGroup", (call, answer) -> managers.report(call, "MessageGroup", call.json.getIntValue("TargetUserId")));
        server.registerUser("Community/DeleteComment", managers::deleteComment);
        managers.registerManager("Manager/GetReportGallery", managers::reportedWorks);
        managers.registerManager("Manager/PassReport", managers::passReport);
        managers.registerManager("Manager/GetReportCommentList", (call, answer) -> managers.reportList(call, answer, "Comment"));
        managers.registerManager("Manager/GetReportUserList", (call, answer) -> managers.reportList(call, answer, "User"));
        managers.registerManager("Manager/GetReportMessageGroupList", (call, answer) -> managers.reportList(call, answer, "MessageGroup"));
        managers.registerManager("Manager/PassReportComment", (call, answer) -> managers.close(call, "Comment"));
        managers.registerManager("Manager/PassReportUser", (call, answer) -> managers.close(call, "User"));
        managers.registerManager("Manager/PassReportMessageGroup", (call, answer) -> managers.close(call, "MessageGroup"));
        managers.registerManager("Manager/GetSignatureList", managers::signatures);
        managers.registerManager("Manager/PassSignature", managers::passSignatures);
        managers.registerManager("Manager/ShowGallery", (call, answer) -> managers.work(call.json.getIntValue("GalleryId")).remove("Hidden"));
        managers.registerManager("Manager/PassGallery", (call, answer) -> pass(managers.work(call.json.getIntValue("GalleryId")), call.json.getIntValue("Pass"), false));
        managers.registerManager("Manager/PassGalleryV2", managers::passGalleries);
        managers.registerManager("Manager/ChangeClassify", (call, answer) -> managers.work(call.json.getIntValue("GalleryId")).put("Classify", call.json.getIntValue("Classify")));
        managers.registerManager("Manager/AddGood", (call, answer) -> managers.work(call.json.getIntValue("GalleryId")).put("GoodLevel", call.json.getIntValue("AddGood")));
        managers.registerManager("Manager/SetFillGameScore", (call, answer) -> managers.work(call.json.getIntValue("GalleryId")).put("FillGameScore", call.json.getIntValue("Score")));
        managers.registerManager("Manager/AddRemoveRecommend", managers::mark);
        managers.registerManager("Manager/ChangeRecommend", managers::reorder);
        managers.registerManager("Manager/LimitComment", (call, answer) -> managers.user(call.json.getIntValue("TargetUserId")).info.put("LimitComment", true));
        managers.registerManager("Manager/LimitUpload", (call, answer) -> managers.user(call.json.getIntValue("TargetUserId")).info.put("LimitUpload", true));
        managers.registerManager("Manager/LimitSuperGroup", (call, answer) -> managers.user(call.json.getIntValue("TargetUserId")).info.put("LimitSuperGroup", call.json.getIntValue("Limit") == 1));
        managers.registerManager("Manager/AddPixelAmb", managers::pixelAmbassador);
    }

    /** A command that only a manager may send; others are refused. */
    private void registerManager(String command, ApiServer.Handler handler) {
        server.registerUser(command, (call, answer) -> {
            if (!call.user().info.getBooleanValue("ManagerFlag")) {
                throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
            }
            handler.handle(call, answer);
        });
    }

    private JSONObject work(int galleryId) {
        JSONObject work = server.group(CloudCommands.class).works.get(galleryId);
        if (work == null) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return work;
    }

    private ApiServer.User user(int userId) {
        ApiServer.User user = server.users.get(userId);
        if (user == null) {
            throw new ApiServer.Refused(ApiServer.NO_USER);
        }
        return user;
    }

    /** The comment of the request's CommentId among the works' comments (CommentClassify 0) or the forum's (1). */
    private JSONObject comment(ApiServer.Call call) {
        int id = call.json.getIntValue("CommentId");
        List<List<JSONObject>> lists = new ArrayList<>(call.json.getIntValue("CommentClassify") == 1
                ? server.group(ForumCommands.class).comments.values() : server.group(CloudCommands.class).comments.values());
        for (List<JSONObject> list : lists) {
            for (JSONObject comment : list) {
                if (comment.getIntValue("CommentId") == id) {
                    return comment;
                }
            }
        }
        return server.group(ClockStoreCommands.class).findComment(id); // a clock's comment
    }

    /** A new open report of the kind by the caller, about a user's content (BeReportUesrId). */
    private void report(ApiServer.Call call, String kind, int reported) {
        JSONObject report = call.fields();
        report.put("Kind", kind);
        report.put("ReportId", nextId++);
        report.put("ReportUserId", call.user().id);
        report.put("BeReportUesrId", reported);
        report.put("Open", true);
        reports.add(report);
    }

    /** The author or a manager deletes a comment (the works' or the forum's); its answers go with it. */
    private void deleteComment(ApiServer.Call call, JSONObject answer) {
        JSONObject comment = comment(call);
        if (comment.getIntValue("UserId") != call.user().id && !call.user().info.getBooleanValue("ManagerFlag")) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        int id = comment.getIntValue("CommentId");
        for (List<JSONObject> list : call.json.getIntValue("CommentClassify") == 1
                ? server.group(ForumCommands.class).comments.values() : server.group(CloudCommands.class).comments.values()) {
            list.removeIf(c -> c.getIntValue("CommentId") == id || c.getIntValue("ParentId") == id);
        }
    }

    private List<JSONObject> open(String kind) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject report : reports) {
            if (kind.equals(report.getString("Kind")) && report.getBooleanValue("Open")) {
                found.add(report);
            }
        }
        return found;
    }

    /** The works with open reports, as the gallery lists show them, one page. */
    private void reportedWorks(ApiServer.Call call, JSONObject answer) {
        CloudCommands cloud = server.group(CloudCommands.class);
        List<JSONObject> found = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (JSONObject report : open("Gallery")) {
            JSONObject work = cloud.works.get(report.getIntValue("GalleryId"));
            if (work != null && !seen.contains(work.getIntValue("GalleryId"))) {
                seen.add(work.getIntValue("GalleryId"));
                found.add(cloud.bean(work, call.user().id));
            }
        }
        List<JSONObject> page = CloudCommands.page(found, call.json);
        answer.put("FileList", page);
        answer.put("CurListNum", page.size());
        answer.put("FileListNum", found.size());
    }

    /** Closes the reports of a work: Pass 1 keeps it in the gallery, 0 hides it. */
    private void passReport(ApiServer.Call call, JSONObject answer) {
        JSONObject work = work(call.json.getIntValue("GalleryId"));
        for (JSONObject report : open("Gallery")) {
            if (report.getIntValue("GalleryId") == work.getIntValue("GalleryId")) {
                report.put("Open", false);
            }
        }
        if (call.json.getIntValue("Pass") == 1) {
            work.remove("Hidden");
        } else {
            work.put("Hidden", true);
        }
    }

    /** The open reports of the kind, newest first, with the reported user and (comments) the comment, one page. */
    private void reportList(ApiServer.Call call, JSONObject answer, String kind) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject report : open(kind)) {
            JSONObject item = report.clone();
            item.put("ReportInfo", report.getString(report.containsKey("ReportText") ? "ReportText" : "Text"));
            ApiServer.User reported = server.users.get(report.getIntValue("BeReportUesrId"));
            if (reported != null) {
                item.put("BeReportNickName", reported.info.getString("Nickname"));
                item.put("BeReportHeadId", reported.info.getString("HeadId"));
            }
            if (kind.equals("Comment")) {
                try {
                    JSONObject comment = comment(new ApiServer.Call(call.command, report, call.files, call.user));
                    item.put("Comment", comment.getString("Comment"));
                    item.put("GalleryId", comment.get("GalleryId"));
                    item.put("ForumId", comment.get("ForumId"));
                } catch (ApiServer.Refused deleted) {
                    item.put("Comment", "");
                }
            }
            found.add(0, item);
        }
        answer.put("ReportList", CloudCommands.page(found, call.json));
    }

    private void close(ApiServer.Call call, String kind) {
        for (JSONObject report : open(kind)) {
            if (report.getIntValue("ReportId") == call.json.getIntValue("ReportId")) {
                report.put("Open", false);
                return;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }

    /** The users' signatures that no manager has checked yet (SignatureId: the user's id). */
    private void signatures(ApiServer.Call call, JSONObject answer) {
        JSONArray list = new JSONArray();
        for (ApiServer.User user : server.users.values()) {
            String sign = user.info.getString("UserSign");
            if (sign != null && !sign.isEmpty() && !sign.equals(user.info.getString("SignChecked"))) {
                JSONObject item = new JSONObject();
                item.put("SignatureId", user.id);
                item.put("Signature", sign);
                item.put("UserId", user.id);
                item.put("NickName", user.info.getString("Nickname"));
                item.put("HeadId", user.info.getString("HeadId"));
                list.add(item);
            }
        }
        answer.put("SignatureList", list);
    }

    /** Pass 1 lets the signatures stand; 0 clears them. Either way they are checked. */
    private void passSignatures(ApiServer.Call call, JSONObject answer) {
        for (Object id : call.json.getJSONArray("SignatureIdArray")) {
            ApiServer.User user = user(((Number) id).intValue());
            if (call.json.getIntValue("Pass") != 1) {
                user.info.put("UserSign", "");
            }
            user.info.put("SignChecked", user.info.getString("UserSign"));
        }
    }

    /**
     * Manager/PassGallery passes a work with Pass 1 (or 2, pass all) and fails it with 0 (or 3, fail all);
     * PassGalleryV2 passes it with 2, hides it at home and abroad with 0 and at home only with 1. A failed
     * work is hidden and its check refused (CheckConfirm 1); one hidden at home only stays listed, its
     * check refused where the app takes the China server (CheckConfirm 3); a passed one is shown.
     */
    private static void pass(JSONObject work, int pass, boolean v2) {
        work.put("CheckConfirm", pass == 0 || pass == 3 ? 1 : v2 && pass == 1 ? 3 : 0);
        if (pass != 0 && pass != 3) {
            work.remove("Hidden");
        } else {
            work.put("Hidden", true);
        }
    }

    private void passGalleries(ApiServer.Call call, JSONObject answer) {
        for (Object id : call.json.getJSONArray("GalleryList")) {
            pass(work(((Number) id).intValue()), call.json.getIntValue("Pass"), true);
        }
    }

    /** Adds a work to (Add 1) or takes it from the featured (Type 0, IsAddNew) or recommended (Type 1, IsAddRecommend) works. */
    private void mark(ApiServer.Call call, JSONObject answer) {
        JSONObject work = work(call.json.getIntValue("GalleryId"));
        int type = call.json.getIntValue("Type") == 0 ? 0 : 1;
        boolean add = call.json.getIntValue("Add") == 1;
        work.put(type == 0 ? "IsAddNew" : "IsAddRecommend", add ? 1 : 0);
        marked.get(type).remove((Object) work.getIntValue("GalleryId"));
        if (add) {
            marked.get(type).add(0, work.getIntValue("GalleryId"));
        }
    }

    /** Moves a featured or recommended work to the place of another (NewGalleryId). */
    private void reorder(ApiServer.Call call, JSONObject answer) {
        List<Integer> order = marked.get(call.json.getIntValue("Type") == 0 ? 0 : 1);
        int at = order.indexOf(call.json.getIntValue("NewGalleryId"));
        if (at < 0 || !order.remove((Object) call.json.getIntValue("GalleryId"))) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        order.add(at, call.json.getIntValue("GalleryId"));
    }

    /** AddFlag 1 makes the user a pixel ambassador of the type; 0 ends it. */
    private void pixelAmbassador(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = user(call.json.getIntValue("TargetUserId"));
        if (call.json.getIntValue("AddFlag") == 1) {
            user.info.put("PixelAmbTypeId", call.json.getIntValue("PixelAmbTypeId"));
        } else {
            user.info.remove("PixelAmbTypeId");
            user.info.remove("PixelAmbId");
            user.info.remove("PixelAmbName");
        }
    }
}
