// Stand-in for the app's server, which can't be had: the super groups of the group chat. Groups that the
// server's editors open, sorted under classes (a name, an explanation, a picture, the chat channel and
// its send intervals); users join them, and managers recall group messages, which settles the reports
// made of them. The messages themselves go through the chat service, not through this server.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageGroupCommands {
    private final ApiServer server;
    /** The groups: GroupId, ClassifyName, GroupName, GroupExplain, GroupPixelFileId, ChannelId, the intervals; "Members" holds the UserIds that joined. */
    public final List<JSONObject> groups = new ArrayList<>();
    /** The UIDs of the group messages that managers recalled. */
    public final Set<String> recalled = new HashSet<>();

    private MessageGroupCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        MessageGroupCommands groups = new MessageGroupCommands(server);
        server.commandGroups.put(MessageGroupCommands.class, groups);
        server.registerUser("Message/GetGroupList", groups::list);
        server.registerUser("Message/GroupMemberExist", (call, answer) -> answer.put("Exist", groups.members(call).contains(call.user().id) ? 1 : 0));
        server.registerUser("Message/GroupJoinGroup", (call, answer) -> {
            if (!groups.members(call).contains(call.user().id)) {
                groups.members(call).add(call.user().id);
            }
        });
        server.registerUser("Message/GroupRecallMessage", groups::recall);
    }

    /** A new group under the class; its GroupId. */
    public synchronized String group(String classify, String name, String explain) {
        JSONObject group = new JSONObject();
        group.put("GroupId", "group" + (groups.size() + 1));
        group.put("ChannelId", "");
        group.put("ClassifyName", classify);
        group.put("GroupName", name);
        group.put("GroupExplain", explain);
        group.put("Members", new JSONArray());
        groups.add(group);
        return group.getString("GroupId");
    }

    private JSONArray members(ApiServer.Call call) {
        String id = call.json.getString("GroupId");
        for (JSONObject group : groups) {
            if (group.getString("GroupId").equals(id)) {
                return group.getJSONArray("Members");
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }

    /** The groups by class, each telling whether the caller joined it. */
    private void list(ApiServer.Call call, JSONObject answer) {
        Map<String, JSONArray> byClass = new LinkedHashMap<>();
        for (JSONObject group : groups) {
            JSONObject item = group.clone();
            item.remove("Members");
            item.put("Joined", group.getJSONArray("Members").contains(call.user().id) ? 1 : 0);
            byClass.computeIfAbsent(group.getString("ClassifyName"), name -> new JSONArray()).add(item);
        }
        JSONArray classes = new JSONArray();
        for (Map.Entry<String, JSONArray> entry : byClass.entrySet()) {
            JSONObject classify = new JSONObject();
            classify.put("ClassifyName", entry.getKey());
            classify.put("GroupList", entry.getValue());
            classes.add(classify);
        }
        answer.put("ClassifyList", classes);
    }

    /** A manager recalls a group message; the open reports of it are settled. */
    private void recall(ApiServer.Call call, JSONObject answer) {
        if (!call.user().info.getBooleanValue("ManagerFlag")) {
            throw new ApiServer.Refused(ApiServer.CANNOT_DEAL);
        }
        String uid = call.json.getString("messageUID");
        recalled.add(uid);
        for (JSONObject report : server.group(ManagerCommands.class).reports) {
            if ("MessageGroup".equals(report.getString("Kind")) && uid != null && uid.equals(report.getString("MessageUID"))) {
                report.put("Open", false);
            }
        }
    }
}
