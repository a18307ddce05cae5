// Stand-in for the app's server, which can't be had: the chat buddy of each user (one at most). A user
// applies to another by e-mail; the other confirms or refuses; either may remove the buddy. GetBuddyInfo
// answers BuddyFlag 1 with the buddy, 2 with a user who applied, 0 with none.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BuddyCommands {
    /** Each user's buddy, both ways. */
    public final Map<Integer, Integer> buddies = new HashMap<>();
    /** The user who applied to each user, by the applied-to UserId. */
    public final Map<Integer, Integer> applied = new HashMap<>();
    /** The name each user gave their buddy. */
    private final Map<Integer, String> renames = new HashMap<>();
    private final ApiServer server;

    private BuddyCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        BuddyCommands buddy = new BuddyCommands(server);
        server.commandGroups.put(BuddyCommands.class, buddy);
        server.registerUser("ApplyBuddy", buddy::apply);
        server.registerUser("ConfirmBuddy", (call, answer) -> {
            int from = buddy.applicant(call);
            buddy.applied.remove(call.user().id);
            buddy.buddies.put(call.user().id, from);
            buddy.buddies.put(from, call.user().id);
        });
        server.registerUser("RefuseBuddy", (call, answer) -> buddy.applied.remove(call.user().id, buddy.applicant(call)));
        server.registerUser("RemoveBuddy", (call, answer) -> {
            Integer other = buddy.buddies.remove(call.user().id);
            if (other == null) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
            buddy.buddies.remove(other);
        });
        server.registerUser("SetRename", (call, answer) -> buddy.renames.put(call.user().id, call.json.getString("Rename")));
        server.registerUser("GetBuddyInfo", buddy::info);
    }

    /** Applies to the user of the Email: unknown is NO_USER, oneself or one who has a buddy or an application already is refused. */
    private void apply(ApiServer.Call call, JSONObject answer) {
        ApiServer.User to = server.findUser(call.json.getString("Email"));
        if (to == null) {
            throw new ApiServer.Refused(ApiServer.NO_USER);
        }
        if (to.id == call.user().id || buddies.containsKey(to.id) || buddies.containsKey(call.user().id) || applied.containsKey(to.id)) {
            throw new ApiServer.Refused(6);
        }
        applied.put(to.id, call.user().id);
    }

    /** The UserId of the Email's user, who must have applied to the caller. */
    private int applicant(ApiServer.Call call) {
        ApiServer.User from = server.findUser(call.json.getString("Email"));
        if (from == null || !Integer.valueOf(from.id).equals(applied.get(call.user().id))) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return from.id;
    }

    private void info(ApiServer.Call call, JSONObject answer) {
        Integer other = buddies.get(call.user().id);
        answer.put("BuddyFlag", other != null ? 1 : applied.containsKey(call.user().id) ? 2 : 0);
        if (other == null) {
            other = applied.get(call.user().id);
        }
        ApiServer.User user = other == null ? null : server.users.get(other);
        if (user != null) {
            answer.put("UserId", user.id);
            answer.put("Email", user.account());
            answer.put("NickName", user.info.getString("Nickname"));
            answer.put("HeadId", user.info.getString("HeadId"));
            answer.put("UserSign", user.info.getString("UserSign"));
            answer.put("Rename", renames.get(call.user().id));
        }
    }
}
