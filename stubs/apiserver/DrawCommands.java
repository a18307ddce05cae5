// Stand-in for the app's server, which can't be had: the editor's colour palettes and the pictures it sends a
// Wi-Fi device (Draw/Send). The server's own (system) palettes, a basic and a grey one from its start, come first
// for everyone, then each user's palettes and their choice of the current one. Draw/GetPaletteColorList and
// Draw/SetPaletteColor are the first generation; the
// second (Draw/GetPaletteV2, SetColorListV2, SetPaletteIndexV2) pages the same palettes by id.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DrawCommands {
    /** The server's palettes: Name and ColorList (colours as the app sends them). */
    public final List<JSONObject> systemPalettes = new ArrayList<>();
    /** Each user's palettes, and their current choice (CurUserPalette, CurPaletteIndex, Index). */
    private final Map<Integer, List<JSONObject>> palettes = new HashMap<>();
    private final Map<Integer, JSONObject> choices = new HashMap<>();
    private int nextId = 1;
    /** The pictures the editor sent a Wi-Fi device (Draw/Send: RowCnt, ColumnCnt, ImageData), in order. */
    public final List<JSONObject> sent = new java.util.concurrent.CopyOnWriteArrayList<>();

    DrawCommands() {
        systemPalettes.add(palette("Basic", "000000", "ffffff", "ff0000", "ff8000", "ffff00", "00ff00", "00ffff", "0000ff", "8000ff", "ff00ff"));
        systemPalettes.add(palette("Grey", "000000", "242424", "494949", "6d6d6d", "929292", "b6b6b6", "dbdbdb", "ffffff"));
    }

    private static JSONObject palette(String name, String... colors) {
        JSONObject palette = new JSONObject();
        palette.put("Name", name);
        palette.put("ColorList", new JSONArray(new ArrayList<>(java.util.Arrays.asList(colors))));
        return palette;
    }

    static void register(ApiServer server) {
        DrawCommands draw = new DrawCommands();
        server.commandGroups.put(DrawCommands.class, draw);
        server.registerUser("Draw/GetPaletteColorList", draw::getList);
        server.registerUser("Draw/SetPaletteColor", draw::setList);
        server.registerUser("Draw/GetPaletteV2", draw::getV2);
        server.registerUser("Draw/SetColorListV2", draw::setColorsV2);
        server.registerUser("Draw/Send", (call, answer) -> draw.sent.add(call.json));
        server.registerUser("Draw/SetPaletteIndexV2", (call, answer) -> draw.choice(call.user().id).put("Index", call.json.getIntValue("Index")));
    }

    public synchronized List<JSONObject> palettes(int userId) {
        return palettes.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private JSONObject choice(int userId) {
        return choices.computeIfAbsent(userId, id -> new JSONObject());
    }

    private synchronized void getList(ApiServer.Call call, JSONObject answer) {
        JSONArray list = new JSONArray();
        list.addAll(systemPalettes);
        list.addAll(palettes(call.user().id));
        answer.put("SystemPaletteCount", systemPalettes.size());
        answer.put("PaletteList", list);
        answer.put("CurUserPalette", choice(call.user().id).getIntValue("CurUserPalette"));
        answer.put("CurPaletteIndex", choice(call.user().id).getIntValue("CurPaletteIndex"));
    }

    /** The user's palettes (the list sent) and their choice are replaced. */
    private synchronized void setList(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> mine = palettes(call.user().id);
        mine.clear();
        JSONArray sent = call.json.getJSONArray("PaletteList");
        for (int i = 0; sent != null && i < sent.size(); i++) {
            JSONObject palette = sent.getJSONObject(i);
            palette.putIfAbsent("PaletteId", nextId++);
            mine.add(palette);
        }
        choice(call.user().id).put("CurUserPalette", call.json.getIntValue("CurUserPalette"));
        choice(call.user().id).put("CurPaletteIndex", call.json.getIntValue("CurPaletteIndex"));
    }

    /** Palettes StartNum to EndNum of the system ones and the user's, each with its id. */
    private synchronized void getV2(ApiServer.Call call, JSONObject answer) {
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject palette : systemPalettes) {
            palette.putIfAbsent("PaletteId", nextId++);
            all.add(palette);
        }
        all.addAll(palettes(call.user().id));
        JSONArray page = new JSONArray();
        page.addAll(CloudCommands.page(all, call.json));
        answer.put("PaletteList", page);
        answer.put("Index", choice(call.user().id).getIntValue("Index"));
    }

    /** The colours of one of the user's palettes, by its id. */
    private synchronized void setColorsV2(ApiServer.Call call, JSONObject answer) {
        for (JSONObject palette : palettes(call.user().id)) {
            if (palette.getIntValue("PaletteId") == call.json.getIntValue("PaletteId")) {
                palette.put("ColorList", call.json.getJSONArray("ColorList"));
                return;
            }
        }
        throw new ApiServer.Refused(ApiServer.NO_MATCH);
    }
}
