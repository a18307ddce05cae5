// Stand-in for the app's server, which can't be had: the daily missions. A user's score grows with
// the rewards of the missions they do; their level follows from the score (100 points a level, the
// experience a level takes, of which DiffExp is still to go). The
// day's design mission is done by a work uploaded today, the follow mission by following someone,
// the share mission by the first share of the day (MissionShare), which earns its reward once.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MissionCommands {
    /** Points a level takes, and the reward of the day's first share. */
    public static final int LEVEL_POINTS = 100, SHARE_REWARD = 5;
    private final ApiServer server;
    /** The day of each user's last rewarded share. */
    private final Map<Integer, LocalDate> shared = new HashMap<>();

    private MissionCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        MissionCommands missions = new MissionCommands(server);
        server.commandGroups.put(MissionCommands.class, missions);
        server.registerUser("EveryDayMission", missions::everyDay);
        server.registerUser("MissionShare", missions::share);
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneId.systemDefault());
    }

    private void everyDay(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        CloudCommands cloud = server.group(CloudCommands.class);
        boolean designed = false;
        for (JSONObject work : cloud.works.values()) {
            LocalDate day = java.time.Instant.ofEpochSecond(work.getLongValue("Date")).atZone(ZoneId.systemDefault()).toLocalDate();
            designed |= work.getIntValue("UserId") == user.id && day.equals(today());
        }
        int score = user.info.getIntValue("Score");
        answer.put("CurLevel", score / LEVEL_POINTS + 1);
        answer.put("NextLevelTotalExp", LEVEL_POINTS);
        answer.put("DiffExp", LEVEL_POINTS - score % LEVEL_POINTS);
        answer.put("MissionLogin", 1);
        answer.put("MissionDesign", designed ? 1 : 0);
        answer.put("MissionFollow", cloud.follows.getOrDefault(user.id, Set.of()).isEmpty() ? 0 : 1);
        answer.put("MissionShare", today().equals(shared.get(user.id)) ? 1 : 0);
    }

    /** The day's first share earns the reward; later ones earn nothing. */
    private void share(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = call.user();
        int reward = today().equals(shared.put(user.id, today())) ? 0 : SHARE_REWARD;
        user.info.put("Score", user.info.getIntValue("Score") + reward);
        answer.put("Score", reward);
    }
}
