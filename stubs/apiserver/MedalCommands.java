// Stand-in for the app's server, which can't be had: the medals. The medals the server gives (MedalId,
// Name, SubTitle, Explain, ValidImageId, InValidImageId, ActionType, StarTime, EndTime) and those
// each user was awarded, with the time of the award: a user's medal list holds every medal, valid where
// they have it; their profile shows the images of those they have.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MedalCommands {
    /** The medals the server gives. */
    public final List<JSONObject> medals = new ArrayList<>();
    /** Each user's medals: MedalId to the time of the award (seconds). */
    private final Map<Integer, Map<Integer, Long>> awarded = new HashMap<>();

    static void register(ApiServer server) {
        MedalCommands medals = new MedalCommands();
        server.commandGroups.put(MedalCommands.class, medals);
        server.registerUser("Medal/GetList", medals::list);
    }

    /** Awards the user the medal, as the server does when they earn it. */
    public synchronized void award(int userId, int medalId) {
        awarded.computeIfAbsent(userId, id -> new LinkedHashMap<>()).put(medalId, System.currentTimeMillis() / 1000);
    }

    /** All medals, with IsValid and ValidTime for those the target user (the caller where none is named) has. */
    private void list(ApiServer.Call call, JSONObject answer) {
        int userId = call.json.getIntValue("TargetUserId") == 0 ? call.user().id : call.json.getIntValue("TargetUserId");
        Map<Integer, Long> mine = awarded.getOrDefault(userId, Map.of());
        JSONArray list = new JSONArray();
        for (JSONObject medal : medals) {
            JSONObject item = medal.clone();
            Long time = mine.get(medal.getIntValue("MedalId"));
            item.put("IsValid", time == null ? 0 : 1);
            item.put("ValidTime", time == null ? 0 : time);
            list.add(item);
        }
        answer.put("MedalList", list);
        answer.put("MedalValidCnt", mine.size());
    }

    /** The images of the user's medals, as a profile's medal strip shows them (empty where they have none). */
    synchronized JSONArray images(int userId) {
        JSONArray images = new JSONArray();
        for (JSONObject medal : medals) {
            if (awarded.getOrDefault(userId, Map.of()).containsKey(medal.getIntValue("MedalId"))) {
                JSONObject image = new JSONObject();
                image.put("ImageId", medal.getString("ValidImageId"));
                images.add(image);
            }
        }
        return images;
    }
}
