// Stand-in for the app's server, which can't be had: the photos of Wi-Fi photo devices. A photo comes
// as the photo pages send it: the app asks for upload keys (Ali/GetSTS), puts the file to the object
// store (PUT {url}/photo/{key}, which ApiServer keeps in its file folder) and then names it with
// Ali/SendPhoto. Each device keeps its photos (PhotoId, FileId, PreviewFileId, PhotoTitle, ...) and
// its albums, each a list of some of them with its cover; a new album (Photo/NewAlbum) is a clock of
// the user's own (type 34, as the app shows new albums) in ChannelCommands' store.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PhotoCommands {
    /** What a photo device keeps. */
    public static class Device {
        public final Map<Integer, JSONObject> photos = new LinkedHashMap<>();
        /** The PhotoIds of each album by its ClockId. */
        public final Map<Integer, List<Integer>> albums = new HashMap<>();
        /** The cover (FileId) of each album. */
        public final Map<Integer, String> covers = new HashMap<>();
        public int playingAlbumId;
    }

    /** The bucket of the object store that the photo pages put their files to. */
    static final String BUCKET = "photo";
    private final Map<String, Device> devices = new HashMap<>();
    /** The upload keys handed out (AccessKeyId to its user). */
    public final Map<String, Integer> uploadKeys = new HashMap<>();
    private final ApiServer server;
    private int lastPhotoId;

    private PhotoCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        PhotoCommands photos = new PhotoCommands(server);
        server.commandGroups.put(PhotoCommands.class, photos);
        server.registerUser("Ali/GetSTS", (call, answer) -> {
            String keyId = UUID.randomUUID().toString();
            photos.uploadKeys.put(keyId, call.user().id);
            answer.put("AccessKeyId", keyId);
            answer.put("AccessKeySecret", UUID.randomUUID().toString());
            answer.put("SecurityToken", UUID.randomUUID().toString());
        });
        server.registerUser("Ali/SendPhoto", photos::sendPhoto);
        server.registerUser("Photo/GetPhotoList", (call, answer) -> {
            Device device = photos.device(call);
            List<Integer> ids = call.json.getIntValue("ClockId") == 0 ? new ArrayList<>(device.photos.keySet()) : photos.album(call, "ClockId");
            JSONArray page = new JSONArray();
            for (int photoId : ChannelCommands.rows(ids, call.json)) {
                page.add(device.photos.get(photoId));
            }
            answer.put("PhotoList", page);
        });
        server.registerUser("Photo/DeletePhoto", (call, answer) -> {
            Device device = photos.device(call);
            for (int photoId : call.json.getJSONArray("PhotoList").toJavaList(Integer.class)) {
                device.photos.remove(photoId);
                for (List<Integer> album : device.albums.values()) {
                    album.remove((Object) photoId);
                }
            }
        });
        server.registerUser("Photo/RemovePhotoFromAlbum", (call, answer) -> photos.album(call, "ClockId").removeAll(call.json.getJSONArray("PhotoList").toJavaList(Integer.class)));
        server.registerUser("Photo/DevicePhotoToAlbum", (call, answer) -> {
            List<Integer> album = photos.album(call, "ToClockId");
            for (int photoId : call.json.getJSONArray("PhotoList").toJavaList(Integer.class)) {
                if (photos.device(call).photos.containsKey(photoId) && !album.contains(photoId)) {
                    album.add(photoId);
                }
            }
        });
        server.registerUser("Photo/NewAlbum", (call, answer) -> {
            ChannelCommands channels = server.group(ChannelCommands.class);
            int clockId = channels.addStoreClock(call.json.getString("ClockName"), 34);
            channels.store.get(clockId).put("UserId", call.user().id);
            channels.device(call.deviceId()).myClocks.add(clockId);
            photos.device(call).albums.put(clockId, new ArrayList<>());
            answer.putAll(channels.store.get(clockId));
        });
        server.registerUser("Photo/RenameAlbum", (call, answer) -> photos.ownAlbum(call).put("ClockName", call.json.getString("ClockName")));
        server.registerUser("Photo/DeleteAlbum", (call, answer) -> {
            int clockId = photos.ownAlbum(call).getIntValue("ClockId");
            server.group(ChannelCommands.class).store.remove(clockId);
            server.group(ChannelCommands.class).device(call.deviceId()).myClocks.remove((Object) clockId);
            photos.device(call).albums.remove(clockId);
        });
        server.registerUser("Photo/SetAlbumCover", (call, answer) -> {
            JSONObject photo = photos.device(call).photos.get(call.json.getIntValue("PhotoId"));
            if (photo == null || !photos.album(call, "ClockId").contains(call.json.getIntValue("PhotoId"))) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
            photos.device(call).covers.put(call.json.getIntValue("ClockId"), photo.getString("FileId"));
        });
        server.registerUser("Photo/PlayAlbum", (call, answer) -> {
            photos.album(call, "AlbumId");
            photos.device(call).playingAlbumId = call.json.getIntValue("AlbumId");
        });
    }

    /** The state of the device (created on its first call). */
    public synchronized Device device(String deviceId) {
        return devices.computeIfAbsent(deviceId, id -> new Device());
    }

    private Device device(ApiServer.Call call) {
        server.group(DeviceCommands.class).device(call, false);
        return device(call.deviceId());
    }

    /** The device's album named by the call's field: a photo album clock of the store. */
    private List<Integer> album(ApiServer.Call call, String field) {
        JSONObject clock = server.group(ChannelCommands.class).store.get(call.json.getIntValue(field));
        if (clock == null) {
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        }
        return device(call).albums.computeIfAbsent(clock.getIntValue("ClockId"), id -> new ArrayList<>());
    }

    /** The call's album clock, which must be one the caller made. */
    private JSONObject ownAlbum(ApiServer.Call call) {
        JSONObject clock = server.group(ChannelCommands.class).store.get(call.json.getIntValue("ClockId"));
        if (clock == null || clock.getIntValue("UserId") != call.user().id) {
            throw new ApiServer.Refused(clock == null ? ApiServer.NO_MATCH : ApiServer.CANNOT_DEAL);
        }
        return clock;
    }

    /** The file put to the object store under OSSName becomes a photo of the device, in the album ClockId. */
    private synchronized void sendPhoto(ApiServer.Call call, JSONObject answer) {
        String name = call.json.getString("OSSName");
        if (name == null || !server.hasFile(BUCKET + "/" + name)) {
            throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
        }
        List<Integer> album = album(call, "ClockId");
        JSONObject photo = new JSONObject();
        photo.put("PhotoId", ++lastPhotoId);
        photo.put("FileId", BUCKET + "/" + name);
        if (call.json.getString("OSSPreviewName") != null) {
            photo.put("PreviewFileId", BUCKET + "/" + call.json.getString("OSSPreviewName"));
        }
        for (String key : new String[]{"PhotoTitle", "PhotoX", "PhotoY", "TakingTime", "SendTime", "FileSize", "PhotoFlag"}) {
            photo.put(key, call.json.get(key));
        }
        device(call).photos.put(lastPhotoId, photo);
        album.add(lastPhotoId);
        answer.put("PhotoId", lastPhotoId);
    }
}
