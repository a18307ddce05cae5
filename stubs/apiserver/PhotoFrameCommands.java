// Stand-in for the app's server, which can't be had: the picture frames that works can be put in.
// The server's frames (added by whoever runs it): PhotoName, the frame's big and small images and
// where the work's pixels start in it (PixelStartX, PixelStartY).
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PhotoFrameCommands {
    public final List<JSONObject> frames = new ArrayList<>();

    static void register(ApiServer server) {
        PhotoFrameCommands frames = new PhotoFrameCommands();
        server.commandGroups.put(PhotoFrameCommands.class, frames);
        server.registerUser("PhotoFrame/GetList", (call, answer) -> {
            synchronized (frames) {
                answer.put("PhotoList", new JSONArray(new ArrayList<>(frames.frames)));
            }
        });
    }
}
