// Stand-in for the app's server, which can't be had: the voice messages a Wi-Fi device's voice page uploads
// (Voice/Upload: the recording as the form's file upFile, kept under its FileId).
package apiserver;

import java.util.ArrayList;
import java.util.List;

public class VoiceCommands {
    /** The recordings uploaded, in order. */
    public final List<byte[]> voices = new ArrayList<>();

    static void register(ApiServer server) {
        VoiceCommands voice = new VoiceCommands();
        server.commandGroups.put(VoiceCommands.class, voice);
        server.registerUser("Voice/Upload", (call, answer) -> {
            byte[] file = call.file("upFile");
            synchronized (voice) {
                voice.voices.add(file);
            }
            answer.put("FileId", server.saveFile(file));
        });
    }
}
