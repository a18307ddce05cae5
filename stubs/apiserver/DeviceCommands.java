// Stand-in for the app's server, which can't be had: the Wi-Fi device list of each account (bind,
// list, rename, place, share, unbind, the other users of a device, the device's clock) on ApiServer's
// devices. A device's "Users" holds the ids of its users, the first being its master (who bound it
// first). Beside them: each user's choice of the gift mode at a device's set-up, the phone's address
// on its network (App/SetIP, which the devices of the account reach it by) and the count of first
// starts of the app by country.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class DeviceCommands {
    private static final String[] DEVICE_FIELDS = {"DeviceName", "DeviceType", "DeviceBlueTooth", "DevicePrivateIP",
            "DevicePublicIP", "DeviceSSID", "DevicePlace"};
    private final ApiServer server;
    /** The share codes of devices: the DeviceId and the time (s) until which the code binds. */
    private final Map<Integer, Object[]> shareCodes = new HashMap<>();
    private final Random random = new Random();
    /** Users with a device bound since their last Device/GetNewBind. */
    private final Set<Integer> newBinds = new HashSet<>();
    /** Each user's GiftMode (1: the gift offer taken at the set-up of a device), and their phone's AppIP and NetMask. */
    public final Map<Integer, Integer> giftModes = new HashMap<>();
    public final Map<Integer, JSONObject> appAddresses = new HashMap<>();
    /** First starts of the app by CountryISOCode. */
    public final Map<String, Integer> firstOpens = new HashMap<>();

    private DeviceCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        DeviceCommands devices = new DeviceCommands(server);
        server.commandGroups.put(DeviceCommands.class, devices);
        server.register("Device/BindUser", devices::bindUser);
        server.registerUser("Device/GetNewBind", (call, answer) -> answer.put("NewBindFlag", devices.newBinds.remove(call.user().id) ? 1 : 0));
        server.registerUser("Device/GetList", devices::getList);
        server.registerUser("Device/SetName", (call, answer) -> devices.device(call, false).put("DeviceName", call.json.getString("DeviceName")));
        server.registerUser("Device/SetPlace", (call, answer) -> devices.device(call, false).put("DevicePlace", call.json.getIntValue("DevicePlace")));
        server.registerUser("Device/ShareDevice", devices::share);
        server.registerUser("Device/Unbind", devices::unbind);
        server.registerUser("Device/ExitDevice", devices::unbind);
        server.registerUser("App/GetOtherUserList", devices::otherUsers);
        server.registerUser("Device/DeleteResetAll", (call, answer) -> server.devices.remove(devices.device(call, true).getString("DeviceId")));
        server.registerUser("Device/GetShareCodeV2", devices::shareCode);
        server.registerUser("Device/DeleteShareCodeV2", (call, answer) -> devices.shareCodes.values().removeIf(code -> code[0].equals(devices.device(call, true).getString("DeviceId"))));
        server.registerUser("Device/InputShareCodeV2", devices::inputShareCode);
        server.registerUser("Device/GetNoMasterListV2", devices::otherUsers);
        server.registerUser("Device/DeleteUserV2", (call, answer) -> users(devices.device(call, true)).remove((Object) call.json.getIntValue("DeleteUserId")));
        server.registerUser("App/DelUser", (call, answer) -> users(devices.device(call, true)).remove((Object) call.json.getIntValue("DelUserId")));
        server.registerUser("Device/GiftMode", (call, answer) -> devices.giftModes.put(call.user().id, call.json.getIntValue("GiftMode")));
        server.registerUser("Device/SetUTC", (call, answer) -> {
            devices.device(call, false).put("Utc", call.json.getLongValue("Utc"));
            devices.device(call, false).put("Time", call.json.getString("Time"));
        });
        server.registerUser("App/SetIP", (call, answer) -> devices.appAddresses.put(call.user().id, call.fields()));
        server.register("App/FirstOpen", (call, answer) -> devices.firstOpens.merge(String.valueOf(call.json.getString("CountryISOCode")), 1, Integer::sum));
    }

    /** The device (sent by the device itself) joins the account of UserId; its first user is its master. */
    private void bindUser(ApiServer.Call call, JSONObject answer) {
        ApiServer.User user = server.users.get(call.json.getIntValue("UserId"));
        String id = call.deviceId();
        if (user == null || id == null || id.isEmpty()) {
            throw new ApiServer.Refused(user == null ? ApiServer.NO_USER : ApiServer.INCOMPLETE);
        }
        JSONObject device = server.devices.computeIfAbsent(id, key -> new JSONObject());
        device.put("DeviceId", id);
        for (String key : DEVICE_FIELDS) {
            if (call.json.containsKey(key)) {
                device.put(key, call.json.get(key));
            }
        }
        device.putIfAbsent("Users", new JSONArray());
        if (!users(device).contains(user.id)) {
            users(device).add(user.id);
        }
        newBinds.add(user.id);
    }

    private void getList(ApiServer.Call call, JSONObject answer) {
        int userId = call.user().id;
        JSONArray list = new JSONArray();
        for (JSONObject device : server.devices.values()) {
            if (users(device).contains(userId)) {
                JSONObject bean = device.clone();
                bean.remove("Users");
                bean.put("MasterFlag", users(device).get(0).equals(userId) ? 1 : 0);
                list.add(bean);
                if (device.getString("DeviceId").equals(call.deviceId())) {
                    answer.put("MasterFlag", bean.get("MasterFlag"));
                }
            }
        }
        answer.put("DeviceList", list);
        answer.put("UserPublicIP", "127.0.0.1");
    }

    private void share(ApiServer.Call call, JSONObject answer) {
        int shareUserId = call.json.getIntValue("ShareUserId");
        JSONObject device = device(call, true);
        if (!server.users.containsKey(shareUserId)) {
            throw new ApiServer.Refused(ApiServer.NO_USER);
        }
        if (!users(device).contains(shareUserId)) {
            users(device).add(shareUserId);
        }
    }

    /** Device/Unbind (the master: the device leaves every account) and Device/ExitDevice (the user leaves it). */
    private void unbind(ApiServer.Call call, JSONObject answer) {
        String id = call.json.getString("UnBindDeviceId");
        JSONObject device = server.devices.get(id == null ? call.deviceId() : id);
        boolean master = "Device/Unbind".equals(call.command);
        if (device == null || !users(device).contains(call.user().id) || (master && !users(device).get(0).equals(call.user().id))) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        users(device).remove((Object) call.user().id);
        if (master || users(device).isEmpty()) {
            server.devices.remove(device.getString("DeviceId"));
        }
    }

    /** The master's code (valid for a day) by which others join the device; a new one replaces the old. */
    private void shareCode(ApiServer.Call call, JSONObject answer) {
        String id = device(call, true).getString("DeviceId");
        shareCodes.values().removeIf(code -> code[0].equals(id));
        int code;
        do {
            code = 100000 + random.nextInt(900000);
        } while (shareCodes.containsKey(code));
        long expire = System.currentTimeMillis() / 1000 + 24 * 3600;
        shareCodes.put(code, new Object[]{id, expire});
        answer.put("ShareCode", code);
        answer.put("ExpireTime", expire);
    }

    private void inputShareCode(ApiServer.Call call, JSONObject answer) {
        Object[] code = shareCodes.get(call.json.getIntValue("ShareCode"));
        JSONObject device = code == null ? null : server.devices.get(code[0]);
        if (device == null || (long) code[1] < System.currentTimeMillis() / 1000) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        if (!users(device).contains(call.user().id)) {
            users(device).add(call.user().id);
        }
        // the app reads BindDeviceId as a number (0: it keeps its current device), so an id that is none is left out
        if (device.getString("DeviceId").matches("\\d{1,18}")) {
            answer.put("BindDeviceId", Long.parseLong(device.getString("DeviceId")));
        }
    }

    /** The device's users but the caller (App/GetOtherUserList) or but its master (Device/GetNoMasterListV2). */
    private void otherUsers(ApiServer.Call call, JSONObject answer) {
        JSONArray list = new JSONArray();
        JSONArray users = users(device(call, false));
        for (Object id : users) {
            ApiServer.User user = server.users.get(id);
            if (user != null && (call.command.startsWith("App/") ? user.id != call.user().id : !id.equals(users.get(0)))) {
                JSONObject bean = new JSONObject();
                bean.put("UserId", user.id);
                bean.put("UserName", user.account());
                bean.put("UserNickName", user.info.getString("Nickname"));
                bean.put("UserHeadId", user.info.getString("HeadId"));
                list.add(bean);
            }
        }
        answer.put("UserList", list);
    }

    /** The request's device, which must be the caller's (and the caller its master, if asked). */
    JSONObject device(ApiServer.Call call, boolean master) {
        JSONObject device = server.devices.get(call.deviceId());
        int userId = call.user().id;
        if (device == null || !users(device).contains(userId) || (master && !users(device).get(0).equals(userId))) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return device;
    }

    private static JSONArray users(JSONObject device) {
        return device.getJSONArray("Users");
    }
}
