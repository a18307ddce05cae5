// Stand-in for the app's server, which can't be had: the vision lab's store of video effects. Its
// operator publishes classifies (ClassifyId, ClassifyName) and effects (VisionId, ClassifyId,
// ImageFileId, ImageSmallFileId, VideoFileId); each device keeps the effects added to it, and the
// cover of its vision lab clocks (Vision/SetCover, by ClockId).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VisionCommands {
    public final List<JSONObject> classifies = new ArrayList<>();
    public final List<JSONObject> visions = new ArrayList<>();
    /** The VisionIds each device has, by DeviceId. */
    public final Map<String, List<Integer>> added = new HashMap<>();
    /** The covers of vision lab clocks by "DeviceId/ClockId". */
    public final Map<String, String> covers = new HashMap<>();
    private final ApiServer server;

    private VisionCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        VisionCommands lab = new VisionCommands(server);
        server.commandGroups.put(VisionCommands.class, lab);
        server.registerUser("Vision/GetClassify", (call, answer) -> answer.put("ClassifyList", ChannelCommands.rows(lab.classifies, call.json)));
        server.registerUser("Vision/GetList", (call, answer) -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject vision : lab.visions) {
                if (vision.getIntValue("ClassifyId") == call.json.getIntValue("ClassifyId")) {
                    found.add(vision);
                }
            }
            answer.put("VisionList", lab.shown(call, found));
        });
        server.registerUser("Vision/MyList", (call, answer) -> {
            List<JSONObject> mine = new ArrayList<>();
            for (int visionId : lab.mine(call)) {
                mine.add(lab.vision(visionId));
            }
            answer.put("VisionList", lab.shown(call, mine));
        });
        server.registerUser("Vision/Add", (call, answer) -> {
            int visionId = lab.vision(call.json.getIntValue("VisionId")).getIntValue("VisionId");
            if (lab.mine(call).contains(visionId)) {
                throw new ApiServer.Refused(ApiServer.FILE_EXISTS);
            }
            lab.mine(call).add(visionId);
        });
        server.registerUser("Vision/Remove", (call, answer) -> {
            if (!lab.mine(call).remove((Object) call.json.getIntValue("VisionId"))) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
        });
        server.registerUser("Vision/SetCover", (call, answer) -> {
            lab.mine(call);
            lab.covers.put(call.deviceId() + "/" + call.json.getIntValue("ClockId"), call.json.getString("CoverFileId"));
        });
    }

    /** The effects the call's device has (the device must be the caller's). */
    private List<Integer> mine(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return added.computeIfAbsent(call.deviceId(), id -> new ArrayList<>());
    }

    private JSONObject vision(int visionId) {
        for (JSONObject vision : visions) {
            if (vision.getIntValue("VisionId") == visionId) {
                return vision;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }

    /** One page of the effects, each with AddFlag 1 when the device has it. */
    private JSONArray shown(ApiServer.Call call, List<JSONObject> list) {
        JSONArray page = new JSONArray();
        for (JSONObject vision : ChannelCommands.rows(list, call.json)) {
            JSONObject item = vision.clone();
            item.put("AddFlag", mine(call).contains(vision.getIntValue("VisionId")) ? 1 : 0);
            page.add(item);
        }
        return page;
    }
}
