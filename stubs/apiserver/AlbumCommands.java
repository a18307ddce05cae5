// Stand-in for the app's server, which can't be had: the cloud albums. Albums that the server's editors
// put together from the gallery's works (a name, a keyword, pictures, the forum post about it): listed
// with their count of works, the likes those works have and the first of them; an album's works are
// listed as the gallery lists works.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AlbumCommands {
    private final ApiServer server;
    /** The albums: AlbumId, AlbumName, KeyWork, AlbumImageId, AlbumBigImageId, ForumId and the GalleryIds of their works ("Galleries"). */
    public final List<JSONObject> albums = new ArrayList<>();

    private AlbumCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server) {
        AlbumCommands albums = new AlbumCommands(server);
        server.commandGroups.put(AlbumCommands.class, albums);
        server.registerUser("Discover/GetAlbumListV3", albums::list);
        server.registerUser("Discover/GetAlbumImageListV3", (call, answer) -> server.group(CloudCommands.class).list(call, answer,
                work -> albums.album(call).getJSONArray("Galleries").contains(work.getIntValue("GalleryId"))));
        server.register("Discover/GetAlbumInfo", albums::info);
    }

    /** A new album of the works; its AlbumId. */
    public synchronized int album(String name, String imageId, Integer... galleryIds) {
        JSONObject album = new JSONObject();
        album.put("AlbumId", albums.size() + 1);
        album.put("AlbumName", name);
        album.put("KeyWork", name);
        album.put("AlbumImageId", imageId);
        album.put("AlbumBigImageId", imageId);
        album.put("Galleries", new JSONArray(List.of((Object[]) galleryIds)));
        albums.add(album);
        return album.getIntValue("AlbumId");
    }

    private JSONObject album(ApiServer.Call call) {
        for (JSONObject album : albums) {
            if (album.getIntValue("AlbumId") == call.json.getIntValue("AlbumId")) {
                return album;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }

    /** The works of an album that the gallery still holds, newest first. */
    private List<JSONObject> works(JSONObject album) {
        List<JSONObject> works = new ArrayList<>();
        for (JSONObject work : server.group(CloudCommands.class).works.values()) {
            if (album.getJSONArray("Galleries").contains(work.getIntValue("GalleryId")) && !work.getBooleanValue("Hidden")) {
                works.add(0, work);
            }
        }
        return works;
    }

    /** One page of the albums, each with its count of works, their likes and its first works as the caller sees them. */
    private void list(ApiServer.Call call, JSONObject answer) {
        CloudCommands cloud = server.group(CloudCommands.class);
        JSONArray list = new JSONArray();
        for (JSONObject album : CloudCommands.page(albums, call.json)) {
            JSONObject item = album.clone();
            item.remove("Galleries");
            JSONArray shown = new JSONArray();
            int likes = 0;
            for (JSONObject work : works(album)) {
                JSONObject bean = cloud.bean(work, call.user().id);
                likes += bean.getIntValue("LikeCnt");
                if (shown.size() < 5) {
                    shown.add(bean);
                }
            }
            item.put("GalleryList", shown);
            item.put("GalleryCnt", works(album).size());
            item.put("LikeCnt", likes);
            list.add(item);
        }
        answer.put("AlbumList", list);
    }

    /** An album's keyword, its forum post and the likes and comments of its works. */
    private void info(ApiServer.Call call, JSONObject answer) {
        JSONObject album = album(call);
        CloudCommands cloud = server.group(CloudCommands.class);
        int likes = 0;
        int comments = 0;
        for (JSONObject work : works(album)) {
            JSONObject bean = cloud.bean(work, 0);
            likes += bean.getIntValue("LikeCnt");
            comments += bean.getIntValue("CommentCnt");
        }
        answer.put("KeyWork", album.getString("KeyWork"));
        answer.put("ForumId", album.getIntValue("ForumId"));
        answer.put("LikeCnt", likes);
        answer.put("CommentCnt", comments);
    }
}
