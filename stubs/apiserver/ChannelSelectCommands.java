// Stand-in for the app's server, which can't be had: the channel selection of each Wi-Fi device, as
// the server keeps it for a device that is offline. Its channel list (Channel/EditAll, each channel's
// settings by Channel/SetConfig with a ChannelId), its device-wide channel settings (Channel/SetConfig
// without one: the start channel, times, rotation) and the current channel (Channel/SetCurrent).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ChannelSelectCommands {
    /** The channel settings of each device by DeviceId; "ChannelList" holds its channels in order. */
    private final Map<String, JSONObject> configs = new HashMap<>();
    private final ApiServer server;

    private ChannelSelectCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        ChannelSelectCommands channels = new ChannelSelectCommands(server);
        server.commandGroups.put(ChannelSelectCommands.class, channels);
        server.registerUser("Channel/SetCurrent", channels::setCurrent);
        server.registerUser("Channel/GetCurrent", (call, answer) -> {
            answer.put("ChannelIndex", channels.config(call).getIntValue("ChannelIndex"));
            answer.put("SetUserId", channels.config(call).getIntValue("SetUserId"));
        });
        server.registerUser("Channel/EditAll", channels::editAll);
        server.registerUser("Channel/GetAll", (call, answer) -> answer.put("ChannelList", channels.config(call).getJSONArray("ChannelList")));
        // The factory reset of a device (its master's) drops what it keeps of its channels.
        server.registerUser("Device/ResetAll", (call, answer) -> channels.configs.remove(server.group(DeviceCommands.class).device(call, true).getString("DeviceId")));
        server.registerUser("Channel/SetConfig", channels::setConfig);
        server.registerUser("Channel/GetConfig", channels::getConfig);
    }

    /** The settings of the caller's device (the device must be bound to the caller). */
    JSONObject config(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return configs.computeIfAbsent(call.deviceId(), id -> {
            JSONObject config = new JSONObject();
            config.put("ChannelList", new JSONArray());
            return config;
        });
    }

    /** The channel settings the server keeps for the device (null before its first). */
    public synchronized JSONObject config(String deviceId) {
        return configs.get(deviceId);
    }

    /** The channel at the call's ChannelIndex; a list that holds no such channel refuses the call. */
    private JSONObject channel(ApiServer.Call call) {
        JSONArray list = config(call).getJSONArray("ChannelList");
        int index = call.json.getIntValue("ChannelIndex");
        if (index < 0 || index >= list.size()) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return list.getJSONObject(index);
    }

    /** The device shows the channel at ChannelIndex (any index while its channel list was never edited). */
    private void setCurrent(ApiServer.Call call, JSONObject answer) {
        JSONObject config = config(call);
        int index = call.json.getIntValue("ChannelIndex");
        if (!config.getJSONArray("ChannelList").isEmpty() || index < 0) {
            channel(call);
        }
        config.put("ChannelIndex", index);
        config.put("SetUserId", call.user().id);
        answer.put("ChannelIndex", index);
        answer.put("SetUserId", call.user().id);
    }

    /** The chosen channels in their new order; a channel that stays keeps its settings. */
    private void editAll(ApiServer.Call call, JSONObject answer) {
        JSONObject config = config(call);
        Map<Integer, JSONObject> old = new HashMap<>();
        for (Object channel : config.getJSONArray("ChannelList")) {
            old.put(((JSONObject) channel).getIntValue("ChannelId"), (JSONObject) channel);
        }
        JSONArray list = new JSONArray();
        JSONArray chosen = call.json.getJSONArray("ChannelList");
        for (int i = 0; chosen != null && i < chosen.size(); i++) {
            int id = chosen.getJSONObject(i).getIntValue("ChannelId");
            JSONObject channel = old.getOrDefault(id, new JSONObject());
            channel.put("ChannelId", id);
            channel.put("ChannelIndex", i);
            list.add(channel);
        }
        config.put("ChannelList", list);
    }

    private void setConfig(ApiServer.Call call, JSONObject answer) {
        JSONObject json = call.fields();
        if (json.containsKey("ChannelId")) {
            JSONObject channel = channel(call);
            json.remove("ChannelIndex");
            channel.putAll(json);
        } else {
            config(call).putAll(json);
        }
    }

    /** The device-wide settings with all channels, or (IsGetAll false, a ChannelIndex given) with that one. */
    private void getConfig(ApiServer.Call call, JSONObject answer) {
        JSONObject config = config(call);
        answer.putAll(config);
        if (!call.json.getBooleanValue("IsGetAll") && call.json.containsKey("ChannelIndex")) {
            JSONArray one = new JSONArray();
            one.add(channel(call));
            answer.put("ChannelList", one);
        }
    }
}
