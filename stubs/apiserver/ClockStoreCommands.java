// Stand-in for the app's server, which can't be had: the clock store's shop window and its talk, on
// ChannelCommands' store. What its operator publishes: classifies (ClassifyId, ClassifyName; a store
// clock's "ClassifyId" puts it in one), banners (BannerName, BannerImageId and the ClockIds they show),
// topics (TopicId, TopicName, TopicDesc, TopicImageId, ClockIds; "Banner" 1 shows one among the banners
// too), forum banners (BannerImageId, ForumId), the albums a cloud clock can show (AlbumId, AlbumName,
// AlbumImageId) and the discover page's adverts (AdvertName, ImageId, LinkUrl; "RegionId" limits one
// to that region), whose taps it counts. Besides: the most liked and the newest clocks, the clocks users upload
// from their clock settings (their workshop), comments on clocks with their replies and likes (their
// reports go to ManagerCommands).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClockStoreCommands {
    public final List<JSONObject> classifies = new ArrayList<>();
    public final List<JSONObject> banners = new ArrayList<>();
    public final List<JSONObject> topics = new ArrayList<>();
    public final List<JSONObject> forumBanners = new ArrayList<>();
    public final List<JSONObject> albums = new ArrayList<>();
    public final List<JSONObject> adverts = new ArrayList<>();
    /** The taps on each advert by AdvertName. */
    public final Map<String, Integer> advertClicks = new HashMap<>();
    /** The comments on each clock by ClockId, oldest first; a reply sits in its comment's "CommentChildList". */
    public final Map<Integer, List<JSONObject>> comments = new HashMap<>();
    private final ApiServer server;
    private int lastCommentId;

    private ClockStoreCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        ClockStoreCommands shop = new ClockStoreCommands(server);
        server.commandGroups.put(ClockStoreCommands.class, shop);
        server.registerUser("Channel/StoreClockGetClassify", (call, answer) -> answer.put("ClassifyList", ChannelCommands.rows(shop.classifies, call.json)));
        server.registerUser("Channel/StoreGetBanner", (call, answer) -> answer.put("BannerList", shop.withClocks(call, shop.banners)));
        server.registerUser("Channel/StoreTop20", (call, answer) -> answer.put("ClockList", shop.ranked(call,
                Comparator.comparing((JSONObject clock) -> -clock.getIntValue("LikeCnt")))));
        server.registerUser("Channel/StoreNew20", (call, answer) -> answer.put("ClockList", shop.ranked(call,
                Comparator.comparing((JSONObject clock) -> -clock.getIntValue("ClockId")))));
        server.registerUser("Channel/StoreGetTopicList", (call, answer) -> answer.put("TopicList", shop.withClocks(call, shop.topics)));
        server.registerUser("Channel/StoreGetTopicBannerList", (call, answer) -> {
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject topic : shop.topics) {
                if (topic.getIntValue("Banner") == 1) {
                    shown.add(topic);
                }
            }
            answer.put("TopicList", shop.withClocks(call, shown));
        });
        server.registerUser("Channel/StoreTopicClockGetList", (call, answer) -> {
            for (JSONObject topic : shop.topics) {
                if (topic.getIntValue("TopicId") == call.json.getIntValue("TopicId")) {
                    answer.put("ClockList", shop.channels().page(call, ids(topic)));
                    return;
                }
            }
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        });
        server.registerUser("Channel/StoreGetForumBannerList", (call, answer) -> answer.put("BannerList", shop.forumBanners));
        server.registerUser("Channel/GetClockList", shop::groups);
        server.registerUser("Channel/UploadClockConfig", shop::upload);
        server.registerUser("Channel/StoreMyWorkshopClockList", (call, answer) -> {
            List<Integer> mine = new ArrayList<>();
            for (JSONObject clock : shop.channels().store.values()) {
                if (clock.getIntValue("UserId") == call.user().id && clock.containsKey("ItemList")) {
                    mine.add(clock.getIntValue("ClockId"));
                }
            }
            answer.put("ClockList", shop.channels().page(call, mine));
        });
        server.registerUser("Channel/ReportClockComment", shop::comment);
        server.registerUser("Channel/GetClockCommentList", shop::commentList);
        server.registerUser("Channel/ClockCommentLike", (call, answer) -> {
            JSONArray likes = shop.findComment(call.json.getIntValue("CommentId")).getJSONArray("Likes");
            likes.remove((Object) call.user().id);
            if (call.json.getIntValue("IsLike") == 1) {
                likes.add(call.user().id);
            }
        });
        // the authors a cloud clock can show when nothing is searched: the users the caller follows
        server.registerUser("Cloud/GetSubscribeAndFollow", (call, answer) -> {
            List<JSONObject> followed = new ArrayList<>();
            for (int userId : server.group(CloudCommands.class).follows.getOrDefault(call.user().id, new java.util.HashSet<>())) {
                ApiServer.User user = server.users.get(userId);
                JSONObject bean = new JSONObject();
                bean.put("UserId", userId);
                bean.put("NickName", user.info.getString("Nickname"));
                bean.put("HeadId", user.info.getString("HeadId"));
                bean.put("CountryISOCode", user.info.getString("CountryISOCode"));
                bean.put("IsFollow", 1);
                followed.add(bean);
            }
            answer.put("FollowList", ChannelCommands.rows(followed, call.json));
            answer.put("FollowListNum", followed.size());
        });
        server.registerUser("Discover/GetAlbumList", (call, answer) -> answer.put("AlbumList", shop.albums));
        server.register("DiscoverBanner", (call, answer) -> {
            List<JSONObject> shown = new ArrayList<>();
            for (JSONObject advert : shop.adverts) {
                if (advert.getIntValue("RegionId") == 0 || advert.getIntValue("RegionId") == call.json.getIntValue("RegionId")) {
                    shown.add(advert);
                }
            }
            answer.put("BannerList", shown);
        });
        server.register("User/ClickAdvert", (call, answer) -> shop.advertClicks.merge(String.valueOf(call.json.getString("AdvertName")), 1, Integer::sum));
    }

    private ChannelCommands channels() {
        return server.group(ChannelCommands.class);
    }

    private static List<Integer> ids(JSONObject item) {
        return item.getJSONArray("ClockIds") == null ? new ArrayList<>() : item.getJSONArray("ClockIds").toJavaList(Integer.class);
    }

    /** The banners or topics, one page, each with the clocks it shows (ClockList) in place of their ids. */
    private JSONArray withClocks(ApiServer.Call call, List<JSONObject> items) {
        JSONArray list = new JSONArray();
        for (JSONObject item : ChannelCommands.rows(items, call.json)) {
            JSONObject shown = item.clone();
            shown.remove("ClockIds");
            shown.put("ClockList", channels().page(call, ids(item)));
            list.add(shown);
        }
        return list;
    }

    /** The first 20 store clocks in that order. */
    private JSONArray ranked(ApiServer.Call call, Comparator<JSONObject> order) {
        List<JSONObject> clocks = new ArrayList<>(channels().store.values());
        clocks.sort(order);
        List<Integer> first = new ArrayList<>();
        for (JSONObject clock : clocks.subList(0, Math.min(20, clocks.size()))) {
            first.add(clock.getIntValue("ClockId"));
        }
        return channels().page(call, first);
    }

    /** The store's clocks grouped by classify (GroupId, GroupName, ClockList). */
    private void groups(ApiServer.Call call, JSONObject answer) {
        JSONArray groups = new JSONArray();
        for (JSONObject classify : classifies) {
            JSONObject group = new JSONObject();
            group.put("GroupId", classify.get("ClassifyId"));
            group.put("GroupName", classify.get("ClassifyName"));
            group.put("ClockList", channels().page(call, channels().classify(classify.getIntValue("ClassifyId"))));
            groups.add(group);
        }
        answer.put("GroupList", groups);
    }

    /** The caller's settings of a clock (Name, Explain, ItemList) become a clock of their own, of the same type, in the store. */
    private void upload(ApiServer.Call call, JSONObject answer) {
        JSONObject from = channels().store.get(call.json.getIntValue("ClockId"));
        if (from == null || call.json.getString("Name") == null || call.json.getString("Name").isEmpty()) {
            throw new ApiServer.Refused(from == null ? ApiServer.NO_MATCH : ApiServer.REQUEST_EMPTY);
        }
        int clockId = channels().addStoreClock(call.json.getString("Name"), from.getIntValue("ClockType"));
        JSONObject clock = channels().store.get(clockId);
        clock.put("ClockExPlain", call.json.getString("Explain"));
        clock.put("ItemList", call.json.getJSONArray("ItemList"));
        clock.put("UserId", call.user().id);
        answer.put("ClockId", clockId);
    }

    /** A comment on a clock, or (CommentId given) a reply to one of its comments; answers its CommentId. */
    private synchronized void comment(ApiServer.Call call, JSONObject answer) {
        String text = call.json.getString("Comment");
        if (text == null || text.isEmpty()) {
            throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
        }
        JSONObject comment = newComment(call.user(), text);
        comment.put("AckUserId", call.json.getIntValue("AckUserId"));
        comment.put("AtList", call.json.getJSONArray("AtList"));
        if (call.json.getIntValue("CommentId") != 0) {
            findComment(call.json.getIntValue("CommentId")).getJSONArray("CommentChildList").add(comment);
        } else {
            addComment(call.json.getIntValue("ClockId"), comment);
        }
        answer.put("CommentId", comment.get("CommentId"));
    }

    /** The user's comment on the store clock; answers its CommentId. */
    public synchronized int comment(int clockId, ApiServer.User user, String text) {
        JSONObject comment = newComment(user, text);
        addComment(clockId, comment);
        return comment.getIntValue("CommentId");
    }

    private JSONObject newComment(ApiServer.User user, String text) {
        JSONObject comment = new JSONObject();
        comment.put("CommentId", ++lastCommentId);
        comment.put("Comment", text);
        comment.put("UserId", user.id);
        comment.put("Date", System.currentTimeMillis() / 1000);
        comment.put("Likes", new JSONArray());
        return comment;
    }

    private void addComment(int clockId, JSONObject comment) {
        if (!channels().store.containsKey(clockId)) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        comment.put("CommentChildList", new JSONArray());
        comments.computeIfAbsent(clockId, id -> new ArrayList<>()).add(comment);
    }

    /** A clock's comments, newest first, one page, each with its replies, as the caller sees them. */
    private synchronized void commentList(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> all = new ArrayList<>(comments.getOrDefault(call.json.getIntValue("ClockId"), new ArrayList<>()));
        all.sort(Comparator.comparing(comment -> -comment.getIntValue("CommentId")));
        JSONArray page = new JSONArray();
        int total = 0;
        for (JSONObject comment : all) {
            total += 1 + comment.getJSONArray("CommentChildList").size();
        }
        for (JSONObject comment : ChannelCommands.rows(all, call.json)) {
            JSONObject bean = bean(comment, call);
            JSONArray replies = new JSONArray();
            for (Object reply : comment.getJSONArray("CommentChildList")) {
                JSONObject shown = bean((JSONObject) reply, call);
                ApiServer.User acked = server.users.get(shown.getIntValue("AckUserId"));
                shown.put("AckUserNickName", acked == null ? null : acked.info.getString("Nickname"));
                replies.add(shown);
            }
            bean.put("CommentChildList", replies);
            page.add(bean);
        }
        answer.put("CommentList", page);
        answer.put("CurListNum", page.size());
        answer.put("CommentListNum", all.size());
        answer.put("TotalCommentCnt", total);
    }

    private JSONObject bean(JSONObject comment, ApiServer.Call call) {
        JSONObject bean = comment.clone();
        bean.remove("Likes");
        bean.put("LikeCnt", comment.getJSONArray("Likes").size());
        bean.put("IsLike", comment.getJSONArray("Likes").contains(call.user().id) ? 1 : 0);
        ApiServer.User author = server.users.get(comment.getIntValue("UserId"));
        if (author != null) {
            bean.put("NickName", author.info.getString("Nickname"));
            bean.put("HeadId", author.info.getString("HeadId"));
            bean.put("CountryISOCode", author.info.getString("CountryISOCode"));
        }
        return bean;
    }

    /** The comment or reply of that id on any clock. */
    JSONObject findComment(int commentId) {
        for (List<JSONObject> list : comments.values()) {
            for (JSONObject comment : list) {
                if (comment.getIntValue("CommentId") == commentId) {
                    return comment;
                }
                for (Object reply : comment.getJSONArray("CommentChildList")) {
                    if (((JSONObject) reply).getIntValue("CommentId") == commentId) {
                        return (JSONObject) reply;
                    }
                }
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }
}
