// Stand-in for the app's server, which can't be had: the people of the cloud gallery. A user's fans
// and the users they follow (the follows that CloudCommands keeps), and the experts: the users with
// works, most followed first, each with their newest works (or, as hot experts, their head and level).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class CloudPeopleCommands {
    private final ApiServer server;

    private CloudPeopleCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        CloudPeopleCommands people = new CloudPeopleCommands(server);
        server.commandGroups.put(CloudPeopleCommands.class, people);
        server.registerUser("GetFollowListV2", (call, answer) -> people.relation(call, answer, false));
        server.registerUser("GetFansListV2", (call, answer) -> people.relation(call, answer, true));
        server.registerUser("GetExpertListV2", people::experts);
        server.registerUser("Cloud/GetHotExpert", people::hotExperts);
    }

    private CloudCommands cloud() {
        return server.group(CloudCommands.class);
    }

    private int fans(int userId) {
        int fans = 0;
        for (Set<Integer> followed : cloud().follows.values()) {
            fans += followed.contains(userId) ? 1 : 0;
        }
        return fans;
    }

    /** A user as the lists show them, and whether the caller follows them. */
    private JSONObject person(ApiServer.User user, int caller) {
        JSONObject person = new JSONObject();
        person.put("UserId", user.id);
        person.put("NickName", user.info.getString("Nickname"));
        person.put("HeadId", user.info.getString("HeadId"));
        person.put("CountryISOCode", user.info.getString("CountryISOCode"));
        person.put("Score", user.info.getIntValue("Score"));
        person.put("FansCnt", fans(user.id));
        person.put("IsFollow", cloud().follows.getOrDefault(caller, Set.of()).contains(user.id) ? 1 : 0);
        return person;
    }

    /** The users the caller follows, or (fans) those who follow the caller, one page. */
    private void relation(ApiServer.Call call, JSONObject answer, boolean fans) {
        int me = call.user().id;
        List<JSONObject> found = new ArrayList<>();
        for (ApiServer.User user : server.users.values()) {
            boolean related = fans ? cloud().follows.getOrDefault(user.id, Set.of()).contains(me)
                    : cloud().follows.getOrDefault(me, Set.of()).contains(user.id);
            if (related) {
                found.add(person(user, me));
            }
        }
        JSONArray page = new JSONArray();
        page.addAll(CloudCommands.page(found, call.json));
        answer.put("FollowList", page);
        answer.put("CurListNum", page.size());
        answer.put("FollowListNum", found.size());
    }

    /** The other users with works, most followed first, each with their three newest works. */
    private void experts(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> all = new ArrayList<>(cloud().works.values());
        all.sort(Comparator.comparing(work -> -work.getIntValue("GalleryId")));
        List<JSONObject> found = new ArrayList<>();
        for (ApiServer.User user : server.users.values()) {
            JSONArray works = new JSONArray();
            for (JSONObject work : all) {
                if (work.getIntValue("UserId") == user.id && works.size() < 3) {
                    JSONObject bean = work.clone();
                    bean.remove("Likes");
                    works.add(bean);
                }
            }
            if (!works.isEmpty() && user.id != call.user().id) {
                JSONObject expert = person(user, call.user().id);
                expert.put("FileList", works);
                found.add(expert);
            }
        }
        found.sort(Comparator.comparing(expert -> -expert.getIntValue("FansCnt")));
        JSONArray page = new JSONArray();
        page.addAll(CloudCommands.page(found, call.json));
        answer.put("ExpertList", page);
        answer.put("CurListNum", page.size());
        answer.put("ExpertListNum", found.size());
    }

    /** The same experts, most followed first, as the search's hot experts: head, level, country and ambassador frame. */
    private void hotExperts(ApiServer.Call call, JSONObject answer) {
        experts(call, answer);
        JSONArray hot = new JSONArray();
        for (Object each : answer.getJSONArray("ExpertList")) {
            ApiServer.User user = server.users.get(((JSONObject) each).getIntValue("UserId"));
            JSONObject expert = new JSONObject();
            expert.put("ExpertUserId", user.id);
            expert.put("ExpertHeadFileID", user.info.getString("HeadId"));
            expert.put("NickName", user.info.getString("Nickname"));
            expert.put("CountryISOCode", user.info.getString("CountryISOCode"));
            expert.put("Level", user.info.getIntValue("Score") / MissionCommands.LEVEL_POINTS + 1);
            expert.put("PixelAmbId", user.info.getString("PixelAmbId"));
            expert.put("PixelAmbName", user.info.getString("PixelAmbName"));
            hot.add(expert);
        }
        answer.remove("CurListNum");
        answer.remove("ExpertListNum");
        answer.put("ExpertList", hot);
    }
}
