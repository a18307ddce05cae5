// Stand-in for the app's own HTTP API server and file server, which can't be had: a small working
// replacement on the JDK's HttpServer at 127.0.0.1. POST {url}/{Command} takes the app's JSON request
// (or a multipart form with the request in the part "json") and answers JSON with a ReturnCode; GET
// {url}/{FileId} serves back an uploaded file. Commands are grouped by area (UserCommands, ...).
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    /** The app's result codes (its HTTP_CODE). */
    public static final int OK = 0, FAILED = 1, EMAIL_TAKEN = 2, INCOMPLETE = 3, NO_USER = 4, WRONG_PASSWORD = 5,
            NO_MATCH = 8, CANNOT_DEAL = 9, WRONG_CMD = 10, TOKEN_MISMATCH = 11, REQUEST_EMPTY = 12, BAD_JSON = 13,
            FILE_EXISTS = 16, PHONE_FORMAT = 17, PHONE_CODE = 18;

    /** A command's work: reads the call, changes the stored data and fills the answer. */
    public interface Handler {
        void handle(Call call, JSONObject answer) throws Exception;
    }

    /** Ends a command with the given result code. */
    public static class Refused extends RuntimeException {
        final int code;

        public Refused(int code) {
            super("ReturnCode " + code);
            this.code = code;
        }
    }

    /** One request: its JSON, the files of a multipart form, and the user its UserId/Token name. */
    public static class Call {
        public final String command;
        public final JSONObject json;
        public final Map<String, byte[]> files;
        public final User user;

        Call(String command, JSONObject json, Map<String, byte[]> files, User user) {
            this.command = command;
            this.json = json;
            this.files = files;
            this.user = user;
        }

        /** The logged-in user; refuses the call with the app's "log in again" code otherwise. */
        public User user() {
            if (user == null) {
                throw new Refused(TOKEN_MISMATCH);
            }
            return user;
        }

        /** The uploaded file of the form part; refuses the call without it. */
        public byte[] file(String name) {
            if (files.get(name) == null) {
                throw new Refused(REQUEST_EMPTY);
            }
            return files.get(name);
        }

        /** The request's own fields, without Command, DeviceId, UserId and Token. */
        public JSONObject fields() {
            JSONObject fields = json.clone();
            for (String key : new String[]{"Command", "DeviceId", "UserId", "Token"}) {
                fields.remove(key);
            }
            return fields;
        }

        public String deviceId() {
            return json.getString("DeviceId");
        }
    }

    /** A stored account; info holds the profile fields under the app's names (Nickname, Sex, ...). */
    public static class User {
        public final int id;
        public int token;
        public String email = "";
        public String phone = "";
        public String password;
        public final JSONObject info = new JSONObject();
        /** The kids (parental) mode settings. */
        public JSONObject kids = new JSONObject();

        User(int id) {
            this.id = id;
        }

        public String account() {
            return email.isEmpty() ? phone : email;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final File fileDir;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final List<String> commands = new CopyOnWriteArrayList<>();
    final Map<Class<?>, Object> commandGroups = new HashMap<>();
    /** Accounts by UserId, and devices by DeviceId (shared by the command groups). */
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, JSONObject> devices = new LinkedHashMap<>();
    /** Ids as a live server hands them out, well past the small numbers of list positions. */
    private int nextUserId = 100001;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        fileDir = Files.createTempDirectory("apiserver").toFile();
        http.createContext("/", this::exchange);
        http.setExecutor(executor);
        register("upload.php", (call, answer) -> answer.put("FileId", saveFile(call.file("upFile"))));
        UserCommands.register(this);
        AccountCommands.register(this);
        DeviceCommands.register(this);
        CloudCommands.register(this);
        CloudPeopleCommands.register(this);
        MissionCommands.register(this);
        DiscountCommands.register(this);
        DrawCommands.register(this);
        PhotoFrameCommands.register(this);
        SearchCommands.register(this);
        TagCommands.register(this);
        ChannelSelectCommands.register(this);
        ChannelCommands.register(this);
        ClockStoreCommands.register(this);
        FiveLcdCommands.register(this);
        VisionCommands.register(this);
        UpdateCommands.register(this);
        PhotoCommands.register(this);
        PlaylistCommands.register(this);
        MallCommands.register(this);
        LotteryCommands.register(this);
        ShopCommands.register(this);
        RadioCommands.register(this);
        AidSleepCommands.register(this);
        BuddyCommands.register(this);
        AlarmCommands.register(this);
        TomatoCommands.register(this);
        TimePlanCommands.register(this);
        WeatherCommands.register(this);
        CalendarCommands.register(this);
        ToolsCommands.register(this);
        PowerOnCommands.register(this);
        MemorialCommands.register(this);
        MessageCommands.register(this);
        SysCommands.register(this);
        VoiceCommands.register(this);
        ManagerCommands.register(this);
        MedalCommands.register(this);
        ForumCommands.register(this);
        AlbumCommands.register(this);
        MessageGroupCommands.register(this);
        AiCommands.register(this, http);
    }

    /** Starts a server on the port (0: a free one). */
    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** Every command the server answered, in order (kept once its handler has run, before the answer is sent). */
    public List<String> commands() {
        return commands;
    }

    /** The command group of the class (e.g. UserCommands, for the codes it sent). */
    public <T> T group(Class<T> type) {
        return type.cast(commandGroups.get(type));
    }

    /** Adds a command that anyone may call. */
    public void register(String command, Handler handler) {
        handlers.put(command, handler);
    }

    /** Adds a command that needs the UserId and Token of a logged-in user. */
    public void registerUser(String command, Handler handler) {
        handlers.put(command, (call, answer) -> {
            call.user();
            handler.handle(call, answer);
        });
    }

    public synchronized User newUser() {
        User user = new User(nextUserId++);
        users.put(user.id, user);
        return user;
    }

    /** The user whose e-mail or phone is the account, or null. */
    public synchronized User findUser(String account) {
        for (User user : users.values()) {
            if (account != null && !account.isEmpty() && (account.equals(user.email) || account.equals(user.phone))) {
                return user;
            }
        }
        return null;
    }

    /** Keeps the bytes in the file folder; their FileId (the MD5) names them on GET. */
    public String saveFile(byte[] data) throws Exception {
        StringBuilder id = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            id.append(String.format("%02x", b));
        }
        Files.write(new File(fileDir, id.toString()).toPath(), data);
        return id.toString();
    }

    public boolean hasFile(String fileId) {
        return fileId != null && new File(fileDir, fileId).isFile();
    }

    private void exchange(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        if ("GET".equals(exchange.getRequestMethod())) {
            File file = new File(fileDir, path);
            if (path.contains("..") || !file.isFile()) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, Files.readAllBytes(file.toPath()));
            }
            return;
        }
        if ("PUT".equals(exchange.getRequestMethod())) { // a file put to the object store (the photo pages), kept under its path
            File file = new File(fileDir, path);
            boolean kept = !path.contains("..") && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs());
            if (kept) {
                Files.write(file.toPath(), body);
            }
            send(exchange, kept ? 200 : 403, new byte[0]);
            return;
        }
        JSONObject answer = new JSONObject();
        answer.put("Command", path);
        answer.put("ReturnCode", OK);
        try {
            Map<String, byte[]> files = new LinkedHashMap<>();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("multipart/")) {
                files = parts(body, type.substring(type.indexOf("boundary=") + 9));
                text = files.containsKey("json") ? new String(files.remove("json"), StandardCharsets.UTF_8) : "";
            }
            JSONObject json = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
            answer.put("DeviceId", json.getString("DeviceId"));
            Handler handler = handlers.get(path);
            if (handler == null) {
                throw new Refused(WRONG_CMD);
            }
            synchronized (this) {
                User user = users.get(json.getIntValue("UserId"));
                if (user != null && (user.token == 0 || user.token != json.getIntValue("Token"))) {
                    user = null;
                }
                handler.handle(new Call(path, json, files, user), answer);
            }
        } catch (Refused refused) {
            answer.put("ReturnCode", refused.code);
        } catch (com.alibaba.fastjson.JSONException e) {
            answer.put("ReturnCode", BAD_JSON);
        } catch (Exception e) {
            e.printStackTrace();
            answer.put("ReturnCode", FAILED);
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        commands.add(path);
        send(exchange, 200, answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] data) throws IOException {
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** The parts of a multipart form by name. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        byte[] mark = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int i = 0; i + mark.length <= body.length; i++) {
            int j = 0;
            while (j < mark.length && body[i + j] == mark[j]) {
                j++;
            }
            if (j == mark.length) {
                at.add(i);
                i += mark.length - 1;
            }
        }
        for (int k = 0; k + 1 < at.size(); k++) {
            String part = new String(body, at.get(k), at.get(k + 1) - at.get(k), StandardCharsets.ISO_8859_1);
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            int start = at.get(k) + head + 4;
            int end = at.get(k + 1) - 2;
            byte[] data = new byte[Math.max(0, end - start)];
            System.arraycopy(body, start, data, 0, data.length);
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), data);
        }
        return parts;
    }
}
