// Stand-in for the app's server, which can't be had: the voice messages a Wi-Fi device's voice page uploads
// (Voice/Upload: the recording as the form's file upFile, kept under its FileId) into the device's
// mailbox, which lists the messages not yet heard (Voice/GetList) until one is marked heard
// (Voice/Marked); the text message shown on the device (Voice/SendText) and the device's voice
// picture (Voice/SetPixel, Voice/GetPixel).
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceCommands {
    /** The recordings uploaded, in order. */
    public final List<byte[]> voices = new ArrayList<>();
    /** Each device's mailbox (by DeviceId): UserId, VoiceAttachmentId, Length, RecordTime and Heard. */
    public final Map<String, List<JSONObject>> mailboxes = new HashMap<>();
    /** Each device's text message (the request's Text, NickName, Speed, TextColor, Background) and voice picture (FileId). */
    public final Map<String, JSONObject> texts = new HashMap<>(), pictures = new HashMap<>();

    static void register(ApiServer server) {
        VoiceCommands voice = new VoiceCommands();
        server.commandGroups.put(VoiceCommands.class, voice);
        server.registerUser("Voice/Upload", (call, answer) -> {
            byte[] file = call.file("upFile");
            synchronized (voice) {
                voice.voices.add(file);
            }
            answer.put("FileId", server.saveFile(file));
            JSONObject message = new JSONObject();
            message.put("UserId", call.user().id);
            message.put("VoiceAttachmentId", answer.getString("FileId"));
            message.put("Length", call.json.getIntValue("Length"));
            message.put("RecordTime", call.json.getIntValue("RecordTime"));
            voice.mailboxes.computeIfAbsent(String.valueOf(call.deviceId()), id -> new ArrayList<>()).add(message);
        });
        server.registerUser("Voice/GetList", (call, answer) -> {
            List<JSONObject> unheard = new ArrayList<>();
            for (JSONObject message : voice.mailboxes.getOrDefault(String.valueOf(call.deviceId()), List.of())) {
                if (!message.getBooleanValue("Heard")) {
                    unheard.add(message);
                }
            }
            answer.put("VoiceList", unheard);
        });
        server.registerUser("Voice/Marked", (call, answer) -> {
            for (JSONObject message : voice.mailboxes.getOrDefault(String.valueOf(call.deviceId()), List.of())) {
                if (message.getString("VoiceAttachmentId").equals(call.json.getString("AttachmentId"))) {
                    message.put("Heard", true);
                    return;
                }
            }
            throw new ApiServer.Refused(ApiServer.NO_MATCH);
        });
        server.registerUser("Voice/SendText", (call, answer) -> voice.texts.put(String.valueOf(call.deviceId()), call.fields()));
        server.registerUser("Voice/SetPixel", (call, answer) -> {
            if (!server.hasFile(call.json.getString("FileId"))) {
                throw new ApiServer.Refused(ApiServer.REQUEST_EMPTY);
            }
            voice.pictures.put(String.valueOf(call.deviceId()), call.fields());
        });
        server.registerUser("Voice/GetPixel", (call, answer) -> answer.putAll(voice.pictures.getOrDefault(String.valueOf(call.deviceId()), new JSONObject())));
    }
}
