// Stand-in for the AI image service on the app server's address, whose image generator can't be had
// and would outgrow its callers: a plain picture maker. A prompt is checked against the words the
// server refuses (/ai/filtration/filter); a job (/ai/text2image/generate, /ai/image2image/generate
// with the photo in upFile, /ai/image2image/photo with a style of /ai/image2image/modelIdList) gets a
// prompt id, reports its progress each time its history is asked (GET /ai/comfyui/history/{id}/{user})
// until it is done, and then serves its picture (GET /ai/comfyui/image/view?filename=&subfolder=).
// The picture is drawn from the request: from the prompt's words (a colour each) at the asked size,
// or from the uploaded photo, in blocks of the asked size, tinted by the prompt or turned by the
// style. The users' own AI pictures (AI/UploadPicV2, AI/GetPicListV2, AI/DeletePicture) are kept
// like the gallery's files.
package apiserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class AiCommands {
    /** Progress a job makes each time its history is asked. */
    private static final int STEP = 50;
    private final ApiServer server;
    /** Words the filter takes out of prompts. */
    public final List<String> refusedWords = new ArrayList<>();
    /** The photo styles: modelId, modelIdList (the ids the style answers to: its own), name and imageId (a sample turned by the style). */
    public final List<JSONObject> models = new ArrayList<>();
    /** The jobs by prompt id: the request, the user, the photo, their progress and, once done, their picture. */
    private final Map<String, Job> jobs = new HashMap<>();
    /** Each user's AI pictures, newest last: AiId, AIFileId and the request's Text, Size, Seed, Fast, Weight. */
    private final Map<Integer, List<JSONObject>> pictures = new HashMap<>();
    private int nextId = 1;

    private static class Job {
        JSONObject request;
        int userId;
        byte[] photo;
        int progress;
        byte[] picture;
    }

    private AiCommands(ApiServer server) {
        this.server = server;
    }

    static void register(ApiServer server, HttpServer http) {
        AiCommands ai = new AiCommands(server);
        server.commandGroups.put(AiCommands.class, ai);
        ai.models.add(ai.model(1, "Mono"));
        ai.models.add(ai.model(2, "Warm"));
        ai.models.add(ai.model(3, "Negative"));
        server.register("ai/filtration/filter", ai::filter);
        server.registerUser("ai/text2image/generate", (call, answer) -> ai.start(call, answer, null));
        server.registerUser("ai/image2image/generate", (call, answer) -> ai.start(call, answer, call.file("upFile")));
        server.registerUser("ai/image2image/photo", (call, answer) -> ai.start(call, answer, call.file("upFile")));
        server.register("ai/image2image/modelIdList", (call, answer) -> answer.put("data", ai.models));
        server.registerUser("AI/UploadPicV2", ai::upload);
        server.registerUser("AI/GetPicListV2", (call, answer) -> {
            List<JSONObject> mine = new ArrayList<>(ai.pictures.getOrDefault(call.user().id, List.of()));
            java.util.Collections.reverse(mine);
            answer.put("FileList", CloudCommands.page(mine, call.json));
        });
        server.registerUser("AI/DeletePicture", (call, answer) -> {
            if (!ai.pictures.getOrDefault(call.user().id, new ArrayList<>()).removeIf(picture -> picture.getIntValue("AiId") == call.json.getIntValue("AiId"))) {
                throw new ApiServer.Refused(ApiServer.NO_MATCH);
            }
        });
        http.createContext("/ai/comfyui/", ai::get);
    }

    /** The prompt without the refused words; containsSensitiveWords tells whether it had some. */
    private void filter(ApiServer.Call call, JSONObject answer) {
        String text = call.json.getString("Text") == null ? "" : call.json.getString("Text");
        String filtered = text;
        for (String word : refusedWords) {
            filtered = filtered.replaceAll("(?i)" + java.util.regex.Pattern.quote(word), "");
        }
        answer.put("containsSensitiveWords", !filtered.equals(text));
        answer.put("filteredText", filtered.trim());
    }

    private void start(ApiServer.Call call, JSONObject answer, byte[] photo) {
        Job job = new Job();
        job.request = call.fields();
        job.userId = call.user().id;
        job.photo = photo;
        String promptId = "prompt" + nextId++;
        jobs.put(promptId, job);
        JSONObject data = new JSONObject();
        data.put("promptId", promptId);
        answer.put("data", data);
    }

    /** The user's AI pictures, oldest first. */
    public synchronized List<JSONObject> pictures(int userId) {
        return pictures.getOrDefault(userId, List.of());
    }

    /** A picture the app made from a job, kept as the user's; its file id. */
    private void upload(ApiServer.Call call, JSONObject answer) throws Exception {
        JSONObject picture = call.fields();
        picture.put("AiId", nextId++);
        picture.put("AIFileId", server.saveFile(call.file("aiFile")));
        pictures.computeIfAbsent(call.user().id, id -> new ArrayList<>()).add(picture);
        answer.put("AIFileId", picture.get("AIFileId"));
    }

    /** GET history/{promptId}/{userId}: the job's progress, one step further each time, and its picture's name once done; GET image/view: the picture. */
    private void get(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        byte[] body;
        synchronized (server) {
            if (path.length == 6 && path[3].equals("history")) {
                Job job = jobs.get(path[4]);
                body = job == null || job.userId != Integer.parseInt(path[5]) ? null : history(path[4], job).toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                Map<String, String> query = new HashMap<>();
                for (String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
                    query.put(pair.substring(0, Math.max(0, pair.indexOf('='))), pair.substring(pair.indexOf('=') + 1));
                }
                Job job = jobs.get(query.getOrDefault("filename", "").replace(".png", ""));
                body = job == null || job.picture == null || !String.valueOf(job.userId).equals(query.get("subfolder")) ? null : job.picture;
            }
        }
        exchange.getRequestBody().close();
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private JSONObject history(String promptId, Job job) throws IOException {
        JSONObject data = new JSONObject();
        BufferedImage picture = null;
        if (job.picture == null) {
            job.progress = Math.min(100, job.progress + STEP);
            picture = job.progress == 100 ? picture(job) : null;
            job.picture = picture == null ? null : png(picture);
        }
        boolean failed = job.progress == 100 && job.picture == null; // a photo that is no picture
        data.put("progress", failed ? 0 : job.progress);
        data.put("queuePosition", 0);
        data.put("status", failed ? "error" : job.picture == null ? "running" : "success");
        if (job.picture != null) {
            data.put("filename", promptId + ".png");
            data.put("subfolder", String.valueOf(job.userId));
        }
        JSONObject answer = new JSONObject();
        answer.put("data", data);
        return answer;
    }

    /** The job's picture: the photo turned by its style or tinted by the prompt, else the prompt's words drawn at the asked size; null for a photo that is no picture. */
    private BufferedImage picture(Job job) throws IOException {
        String text = job.request.getString("Text") == null ? "" : job.request.getString("Text").trim();
        int size = job.request.getIntValue("Size") > 0 ? job.request.getIntValue("Size") : 512;
        BufferedImage photo = job.photo == null ? null : ImageIO.read(new ByteArrayInputStream(job.photo));
        if (job.photo != null && photo == null) {
            return null;
        }
        if (photo != null && job.request.containsKey("ModelId")) {
            return styled(photo, job.request.getIntValue("ModelId"));
        }
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        String[] words = text.isEmpty() ? new String[0] : text.split("\\s+");
        if (photo != null) { // the photo in blocks of a sixteenth of the size, tinted by the prompt's first word
            g.drawImage(photo.getScaledInstance(16, 16, java.awt.Image.SCALE_AREA_AVERAGING), 0, 0, size, size, null);
            if (words.length > 0) {
                Color tint = colour(words[0]);
                g.setColor(new Color(tint.getRed(), tint.getGreen(), tint.getBlue(), 255 * Math.min(job.request.getIntValue("Weight"), 100) / 400));
                g.fillRect(0, 0, size, size);
            }
        } else { // the first word's colour as the ground, each further word a block placed by its letters and the seed
            g.setColor(words.length == 0 ? Color.BLACK : colour(words[0]));
            g.fillRect(0, 0, size, size);
            java.util.Random place = new java.util.Random(text.hashCode() * 31L + job.request.getIntValue("Seed"));
            for (int i = 1; i < words.length; i++) {
                g.setColor(colour(words[i]));
                int w = size / 4 + place.nextInt(size / 4);
                g.fillRect(place.nextInt(size - w), place.nextInt(size - w), w, w);
            }
        }
        g.dispose();
        return image;
    }

    /** A word's colour, the same for the same word. */
    private static Color colour(String word) {
        return Color.getHSBColor((word.toLowerCase().hashCode() & 0xFFFF) / 65536f, 0.8f, 0.9f);
    }

    /** The photo turned by a style: Mono (grey), Warm (red raised, blue lowered) or Negative. */
    private static BufferedImage styled(BufferedImage photo, int modelId) {
        BufferedImage image = new BufferedImage(photo.getWidth(), photo.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < photo.getHeight(); y++) {
            for (int x = 0; x < photo.getWidth(); x++) {
                Color c = new Color(photo.getRGB(x, y));
                int grey = (c.getRed() * 30 + c.getGreen() * 59 + c.getBlue() * 11) / 100;
                Color out = modelId == 1 ? new Color(grey, grey, grey)
                        : modelId == 2 ? new Color(Math.min(255, c.getRed() + 60), c.getGreen(), Math.max(0, c.getBlue() - 60))
                        : new Color(255 - c.getRed(), 255 - c.getGreen(), 255 - c.getBlue());
                image.setRGB(x, y, out.getRGB());
            }
        }
        return image;
    }

    /** A style with its sample: a colour ramp turned by the style. */
    private JSONObject model(int modelId, String name) {
        BufferedImage ramp = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                ramp.setRGB(x, y, new Color(x * 4, y * 4, 128).getRGB());
            }
        }
        JSONObject model = new JSONObject();
        model.put("modelId", modelId);
        model.put("modelIdList", new int[]{modelId});
        model.put("name", name);
        try {
            model.put("imageId", server.saveFile(png(styled(ramp, modelId))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return model;
    }

    private static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
