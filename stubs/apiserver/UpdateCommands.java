// Stand-in for the app's server, which can't be had: the update files of devices and the app's
// version. Its operator publishes firmware files of Bluetooth devices (by the Hardware version, for
// everyone or for testers), hot files (the vendors' resource files, by VendorId and Version), the
// latest firmware of each Wi-Fi DeviceType, and the app's newest version; the files are kept in the
// server's file folder and served back by FileId. A Wi-Fi device told to update (Device/NotifyUpdate)
// takes the latest firmware of its type; the updates that Bluetooth devices report are counted.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdateCommands {
    /** Firmware files: Hardware, Version, FileId, Sha1, Explain, IsTest. */
    public final List<JSONObject> firmware = new ArrayList<>();
    /** Hot files: VendorId, Version, FileId, Sha1. */
    public final List<JSONObject> hotFiles = new ArrayList<>();
    /** The latest firmware version of each Wi-Fi DeviceType. */
    public final Map<Integer, Integer> wifiVersions = new HashMap<>();
    /** The app's newest version (Version, Describe). */
    public final JSONObject appVersion = new JSONObject();
    /** The updates Bluetooth devices reported: DeviceVersion, IsAndroid, RegionId and the UserId. */
    public final List<JSONObject> reported = new ArrayList<>();
    private final ApiServer server;

    private UpdateCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        UpdateCommands updates = new UpdateCommands(server);
        server.commandGroups.put(UpdateCommands.class, updates);
        server.register("GetUpdateFileV2", updates::updateFile);
        server.register("GetHotFilesV2", (call, answer) -> answer.put("FileList", new JSONArray(new ArrayList<>(updates.newestHotFiles().values()))));
        server.register("Hot/GetHotFiles32", (call, answer) -> {
            Map<Integer, JSONObject> vendors = new LinkedHashMap<>();
            for (JSONObject file : updates.hotFiles) {
                vendors.computeIfAbsent(file.getIntValue("VendorId"), id -> {
                    JSONObject vendor = new JSONObject();
                    vendor.put("VendorId", id);
                    vendor.put("FileList", new JSONArray());
                    return vendor;
                }).getJSONArray("FileList").add(file);
            }
            answer.put("VendorList", new JSONArray(new ArrayList<>(vendors.values())));
        });
        server.register("UpdateSuccessV2", (call, answer) -> {
            JSONObject update = call.fields();
            update.put("UserId", call.json.getIntValue("UserId"));
            updates.reported.add(update);
        });
        server.registerUser("Device/GetUpdateInfo", (call, answer) -> {
            JSONObject device = server.group(DeviceCommands.class).device(call, false);
            int latest = updates.wifiVersions.getOrDefault(device.getIntValue("DeviceType"), 0);
            answer.put("CanUpdate", latest > device.getIntValue("DeviceVersion") ? 1 : 0);
            answer.put("Version", String.valueOf(latest));
        });
        server.registerUser("Device/NotifyUpdate", (call, answer) -> {
            JSONObject device = server.group(DeviceCommands.class).device(call, false);
            device.put("DeviceVersion", Math.max(device.getIntValue("DeviceVersion"), updates.wifiVersions.getOrDefault(device.getIntValue("DeviceType"), 0)));
        });
        server.register("GetNewAppVersion", (call, answer) -> answer.putAll(updates.appVersion));
    }

    /** Publishes a firmware file of that Hardware and Version with its notes; answers its FileId. */
    public synchronized String addFirmware(int hardware, int version, byte[] data, String explain, boolean test) throws Exception {
        JSONObject file = file(data);
        file.put("Hardware", hardware);
        file.put("Version", version);
        // the notes go out in Base64, as the app reads them
        file.put("Explain", java.util.Base64.getEncoder().encodeToString(explain.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        file.put("IsTest", test);
        firmware.add(file);
        return file.getString("FileId");
    }

    /** Publishes a hot file of the vendor; answers its FileId. */
    public synchronized String addHotFile(int vendorId, int version, byte[] data) throws Exception {
        JSONObject file = file(data);
        file.put("VendorId", vendorId);
        file.put("Version", version);
        hotFiles.add(file);
        return file.getString("FileId");
    }

    private JSONObject file(byte[] data) throws Exception {
        StringBuilder sha1 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sha1.append(String.format("%02x", b));
        }
        JSONObject file = new JSONObject();
        file.put("FileId", server.saveFile(data));
        file.put("Sha1", sha1.toString());
        return file;
    }

    /** The newest firmware of the call's Hardware (test files only for IsTest); none: no FileId. */
    private synchronized void updateFile(ApiServer.Call call, JSONObject answer) {
        JSONObject newest = null;
        for (JSONObject file : firmware) {
            if (file.getIntValue("Hardware") == call.json.getIntValue("Hardware") && (!file.getBooleanValue("IsTest") || call.json.getBooleanValue("IsTest"))
                    && (newest == null || file.getIntValue("Version") > newest.getIntValue("Version"))) {
                newest = file;
            }
        }
        if (newest != null) {
            for (String key : new String[]{"FileId", "Sha1", "Version", "Explain"}) {
                answer.put(key, newest.get(key));
            }
        }
    }

    /** The newest hot file of each vendor. */
    private synchronized Map<Integer, JSONObject> newestHotFiles() {
        Map<Integer, JSONObject> newest = new LinkedHashMap<>();
        for (JSONObject file : hotFiles) {
            JSONObject other = newest.get(file.getIntValue("VendorId"));
            if (other == null || file.getIntValue("Version") > other.getIntValue("Version")) {
                newest.put(file.getIntValue("VendorId"), file);
            }
        }
        return newest;
    }
}
