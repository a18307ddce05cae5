// Stand-in for the app's server, which can't be had: the system settings of each Wi-Fi device
// (Sys/SetConf stores the fields the app sends, Sys/GetConf answers them for the device), with the
// pixel style chosen from the server's (pixelStyles: StyleId, StyleName, StylePixelImageId), the time
// zones of the JDK's table searched by name, and the spirit pictures the server offers (FileId).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysCommands {
    /** Fields of every request, which are not settings. */
    private static final List<String> REQUEST_FIELDS = Arrays.asList("Command", "DeviceId", "Token", "UserId");
    /** The settings of each device by DeviceId. */
    private final Map<String, JSONObject> confs = new HashMap<>();
    public final List<JSONObject> pixelStyles = new ArrayList<>();
    public final List<JSONObject> spiritImages = new ArrayList<>();
    private final ApiServer server;

    private SysCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        SysCommands sys = new SysCommands(server);
        server.commandGroups.put(SysCommands.class, sys);
        server.registerUser("Sys/GetConf", (call, answer) -> answer.putAll(sys.conf(call)));
        server.registerUser("Sys/SetConf", (call, answer) -> {
            for (Map.Entry<String, Object> field : call.json.entrySet()) {
                if (!REQUEST_FIELDS.contains(field.getKey())) {
                    sys.conf(call).put(field.getKey(), field.getValue());
                }
            }
        });
        server.registerUser("Sys/GetPixelStyleList", (call, answer) -> {
            answer.put("StyleList", ChannelCommands.rows(sys.pixelStyles, call.json));
            answer.put("CurStyleId", sys.conf(call).getIntValue("PixelStyleId"));
            answer.put("CurStylePixelImageId", sys.conf(call).getString("PixelStyleImageId"));
        });
        server.registerUser("Sys/SetPixelStyle", (call, answer) -> {
            sys.conf(call).put("PixelStyleId", call.json.getIntValue("StyleId"));
            sys.conf(call).put("PixelStyleImageId", call.json.getString("StylePixelImageId"));
        });
        // the device plays the pictures of its memory card: the time it was last asked to
        server.registerUser("Sys/PlayTFGif", (call, answer) -> sys.conf(call).put("TFGifPlayTime", System.currentTimeMillis() / 1000));
        server.registerUser("Sys/TimeZoneSearch", (call, answer) -> answer.put("SearchList", ChannelCommands.rows(timeZones(call.json.getString("Key")), call.json)));
        server.register("Sys/GetSpiritImage", (call, answer) -> answer.put("ImageList", sys.spiritImages));
    }

    /** The zones of the JDK's table (Region/City) whose name holds the key: TimeZoneName, TimeZoneValue ("GMT+08:00"). */
    private static List<JSONObject> timeZones(String key) {
        List<JSONObject> found = new ArrayList<>();
        for (String id : java.util.TimeZone.getAvailableIDs()) {
            if (id.contains("/") && !id.startsWith("Etc/") && id.toLowerCase().contains(key == null ? "" : key.toLowerCase())) {
                int minutes = java.util.TimeZone.getTimeZone(id).getRawOffset() / 60000;
                JSONObject zone = new JSONObject();
                zone.put("TimeZoneName", id);
                zone.put("TimeZoneValue", String.format("GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
                found.add(zone);
            }
        }
        return found;
    }

    /** The settings of the caller's device (the device must be bound to the caller). */
    public JSONObject conf(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return confs.computeIfAbsent(call.deviceId(), id -> new JSONObject());
    }

    /** The stored settings of the device. */
    public JSONObject conf(String deviceId) {
        return confs.computeIfAbsent(deviceId, id -> new JSONObject());
    }
}
