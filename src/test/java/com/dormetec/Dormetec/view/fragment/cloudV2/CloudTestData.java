package com.dormetec.Dormetec.view.fragment.cloudV2;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.codec.CloudPixelEncoder;

import apiserver.ApiServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Data the cloud tests put on the server stand-in, through the commands other users' apps send. */
final class CloudTestData {
    private CloudTestData() {
    }

    /** Another user, logged in with the token 77. */
    static ApiServer.User user(ApiServer server, String name) {
        ApiServer.User user = server.newUser();
        user.token = 77;
        user.info.put("Nickname", name);
        return user;
    }

    /** A command as the user's app sends it (the app's own user when user is null); it must succeed. */
    static JSONObject post(ApiServer server, ApiServer.User user, String command, String fields) throws Exception {
        JSONObject json = JSON.parseObject(fields);
        json.put("UserId", user == null ? com.dormetec.Dormetec.http.BaseRequestJson.staticGetUserId() : user.id);
        json.put("Token", user == null ? new com.dormetec.Dormetec.http.BaseRequestJson().getToken() : user.token);
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/" + command).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(json.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = JSON.parseObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertEquals(answer.toJSONString(), 0, answer.getIntValue("ReturnCode"));
        return answer;
    }

    /** A 16x16 picture of the user in the gallery (classify 3); its GalleryId. */
    static int work(ApiServer server, ApiServer.User user, String name) throws Exception {
        byte[] rgb = new byte[16 * 16 * 3];
        rgb[0] = (byte) name.hashCode();
        rgb[4] = 9;
        String fileId = server.saveFile(CloudPixelEncoder.encode(PixelBean.initWithMultiPixelData(rgb, 1, 1, 0, false)));
        return post(server, user, "GalleryUploadV2", "{\"FileId\":\"" + fileId + "\",\"FileName\":\"" + name + "\",\"FileMD5\":\""
                + fileId + "\",\"Classify\":3,\"FileType\":0,\"FileSize\":1}").getIntValue("GalleryId");
    }
}
