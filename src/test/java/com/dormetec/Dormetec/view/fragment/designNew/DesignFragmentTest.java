package com.dormetec.Dormetec.view.fragment.designNew;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.PixelRepository;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.animation.AnimationEditFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;
import com.dormetec.Dormetec.view.fragment.designLocalDialog.DesignLocalDialog;
import com.dormetec.Dormetec.view.custom.GuideDialog;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.BaseGridView.PixelToolType;
import com.dormetec.Dormetec.view.fragment.designNew.boardView.PixelMainView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // words are measured; one mode for all, so the native codec loads in one sandbox
public class DesignFragmentTest extends AppTestSupport {
    /** H: the editor opened as the program opens it shows its drawing board. */
    @Test
    public void openDesignShowsTheBoard() {
        HomeActivity home = startHome();
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        assertTrue(design.pixelMainView.isShown());
        // its tools lie under it on the first screen (the pen stood 4,600 dp down the page)
        View pen = design.getView().findViewById(R.id.design_onclick_value_27);
        int[] at = new int[2];
        pen.getLocationInWindow(at);
        assertTrue(at[1] + pen.getHeight() <= home.getWindow().getDecorView().getHeight());
    }

    /** J65: a stroke on the editor's board reaches a Bluetooth device as a drawing-pad command: colour, count, cell. */
    @Test
    public void strokeOnTheBoardIsDrawnOnTheDevice() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        sent();
        PixelMainView board = design.pixelMainView;
        board.setCurrentColor(Color.rgb(255, 0, 0));
        tap(board, board.cellSize * 2.5f, board.cellSize * 1.5f);
        // row 1, column 2 of the 16 x 16 board: cell 18
        assertTrue(sent().contains("58 ff 00 00 01 00 12 00"));
    }

    /** H: the editor's send button sends a Bluetooth device the whole picture, encoded by the native library:
     *  picture command 5b, one 16 x 16 frame of two colours, black and the red drawn. */
    @Test
    public void playSendsTheWholePicture() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        PixelMainView board = design.pixelMainView;
        board.setCurrentColor(Color.rgb(255, 0, 0));
        tap(board, board.cellSize * 2.5f, board.cellSize * 1.5f);
        sent();
        design.getView().findViewById(R.id.design_onclick_value_7).performClick();
        // 5b, the picture's mark, its length, one frame, speed, flags; two colours and 256 pixels
        assertTrue(written("5b aa .* 01 00 .* 02 00 00 00 00 ff 00 00 00 01 00 00 .*"));
    }

    /** H: the send button posts the picture for a Wi-Fi device off the app's broker to the server (Draw/Send), compressed
     *  by the native LZO. */
    @Test
    public void sendPostsTheCompressedPictureToAWifiDevice() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            // the editor takes its colours from the server's palettes
            com.alibaba.fastjson.JSONObject red = new com.alibaba.fastjson.JSONObject();
            red.put("Name", "Red");
            red.put("ColorList", List.of("ff0000"));
            server.group(apiserver.DrawCommands.class).systemPalettes.add(red);
            HomeActivity home = startHomeWithWifiDevice(server);
            JumpControl.create().openDesign(home);
            DesignFragment design = top();
            // off the app's broker, so the picture goes through the server
            com.dormetec.Dormetec.device.DeviceManager.getInstance().onConnectAppNotify("{\"DeviceId\":\"WIFI-1\",\"IsConnectApp\":0}");
            design.getView().findViewById(R.id.design_onclick_value_7).performClick();
            List<com.alibaba.fastjson.JSONObject> sent = server.group(apiserver.DrawCommands.class).sent;
            assertTrue(waitFor(() -> !sent.isEmpty()));
            byte[] lzo = java.util.Base64.getDecoder().decode(sent.get(0).getString("ImageData"));
            // the 64 x 64 board's 12288 bytes (the length heads the LZO data), compressed
            assertEquals(12288, java.nio.ByteBuffer.wrap(lzo).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
            assertTrue(lzo.length < 1000);
        } finally {
            server.stop();
        }
    }

    /** J67: the palettes the server holds reach the editor's palette row after login (the gallery tab fetches them); the board takes the first colour. */
    @Test
    public void serverPaletteFillsTheEditorsPalette() {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            // red and green, as the palettes keep colours (three bytes in hex)
            List<String> colors = List.of("ff0000", "00ff00");
            com.alibaba.fastjson.JSONObject warm = new com.alibaba.fastjson.JSONObject();
            warm.put("Name", "Warm");
            warm.put("ColorList", colors);
            server.group(apiserver.DrawCommands.class).systemPalettes.add(0, warm);
            HomeActivity home = startLoggedIn(server);
            assertTrue(waitFor(() -> com.raizlabs.android.dbflow.sql.language.SQLite.select().from(com.dormetec.Dormetec.bean.design.PaletteBean.class).querySingle() != null));
            JumpControl.create().openDesign(home);
            DesignFragment design = top();
            assertTrue(waitFor(() -> colors.equals(design.colorAdapter.getData())));
            assertEquals(Color.rgb(255, 0, 0), design.pixelMainView.currentColor);
        } finally {
            server.stop();
        }
    }

    /** J69: a paint-by-numbers level picked in the discover page's game opens in the editor with its colours to fill; the pen takes the first. */
    @Test
    public void fillGameLevelOpensWithItsColours() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            startLoggedIn(server);
            byte[] rgb = new byte[16 * 16 * 3];
            rgb[0] = (byte) 0xff; // a red cell on black
            String fileId = server.saveFile(com.dormetec.Dormetec.utils.codec.CloudPixelEncoder.encode(PixelBean.initWithMultiPixelData(rgb, 1, 1, 0, false)));
            com.alibaba.fastjson.JSONObject level = new com.alibaba.fastjson.JSONObject();
            level.put("GalleryId", 1);
            level.put("FileId", fileId);
            level.put("Classify", com.dormetec.Dormetec.view.fragment.cloudV2.model.CloudModel.feed.id);
            level.put("FileSize", 1);
            level.put("Likes", new com.alibaba.fastjson.JSONArray());
            server.group(apiserver.CloudCommands.class).works.put(1, level);
            openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeFillGame);
            for (int page = 0; page < 3; page++) { // the game's guide, then its entry page
                top().getView().findViewById(R.id.next_btn).performClick();
            }
            top().getView().findViewById(R.id.favor_layout).performClick();
            RecyclerView levels = top().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
            assertTrue(waitFor(() -> levels.getAdapter().getItemCount() > 0 && PixelBean.initWithFileId(fileId) != null));
            levels.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_artwork).performClick();
            DesignNewFragment editor = top();
            assertEquals(3, editor.fillGameRecycler.getAdapter().getItemCount()); // the fill tool, red and black
            assertTrue(waitFor(() -> editor.fillGameRecycler.getChildCount() == 3));
            assertEquals(Color.rgb(255, 0, 0), editor.pixelMainView.currentColor);
        } finally {
            server.stop();
        }
    }

    /** J69: when the game's next page of levels fails to load, the list asks for that page again and shows its levels. */
    @Test
    public void failedLevelPageIsAskedForAgain() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            startLoggedIn(server);
            java.util.concurrent.atomic.AtomicBoolean failed = new java.util.concurrent.atomic.AtomicBoolean();
            server.registerUser("GetCategoryFileListV2", (call, answer) -> { // 45 levels; the first ask past the first page fails
                int start = call.json.getIntValue("StartNum");
                com.alibaba.fastjson.JSONArray page = new com.alibaba.fastjson.JSONArray();
                for (int id = start; id <= Math.min(45, call.json.getIntValue("EndNum")); id++) {
                    page.add(new com.alibaba.fastjson.JSONObject(java.util.Map.of("GalleryId", id, "FileId", "level" + id)));
                }
                answer.put("FileList", start > 1 && !failed.getAndSet(true) ? "-" : page); // "-": an answer the app cannot read
            });
            openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeFillGame);
            for (int page = 0; page < 3; page++) { // the game's guide, then its entry page
                top().getView().findViewById(R.id.next_btn).performClick();
            }
            top().getView().findViewById(R.id.favor_layout).performClick();
            RecyclerView levels = top().getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler);
            com.chad.library.adapter.base.BaseQuickAdapter<com.dormetec.Dormetec.http.response.cloudV2.CloudListResponseV2.FileListBean, ?> shown =
                    (com.chad.library.adapter.base.BaseQuickAdapter) levels.getAdapter();
            assertTrue(waitFor(() -> shown.getData().size() > 30));
            java.util.function.IntSupplier last = () -> shown.getData().get(shown.getData().size() - 1).getGalleryId();
            for (int ask = 0; ask < 2; ask++) { // scrolled to its end, the list asks for the next page
                levels.scrollToPosition(shown.getItemCount() - 1);
                waitFor(() -> last.getAsInt() == 45);
            }
            assertEquals(45, last.getAsInt());
        } finally {
            server.stop();
        }
    }

    /** J69: a visit to the fill game's page is counted for the user once the page is left. */
    @Test
    public void fillGameVisitIsCounted() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            HomeActivity home = startLoggedIn(server);
            openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeFillGame);
            for (int page = 0; page < 3; page++) { // the game's guide, then its entry page
                tapOnWindow(top().getView().findViewById(R.id.next_btn));
            }
            assertTrue(top() instanceof com.dormetec.Dormetec.view.fragment.fillGame.FillGameEntryFragment);
            home.onBackPressed();
            idle();
            assertEquals(1, com.dormetec.Dormetec.view.fragment.home.TtackModel.getInstance().loadTrack(21).getTrackCnt());
        } finally {
            server.stop();
        }
    }

    /** J69: a picture picked for the free fill game opens on a board of its own shape (3 x 2 screens), and the reset after a stroke stores the grey board it shows. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void freeFillGameKeepsTheShapeAndStoresTheReset() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            startLoggedIn(server);
            connectDevice("Tivoo");
            openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeFillGame); // the first visit shows the game's guide
            home.get().onBackPressed();
            idle();
            openTile(com.dormetec.Dormetec.enums.HomeBeanType.HomeFillGame);
            tapOnWindow(top().getView().findViewById(R.id.layout_fill_game_start_begin));
            byte[] rgb = new byte[48 * 32 * 3];
            for (int i = 0; i < rgb.length; i += 3) {
                rgb[i] = (byte) (i % 2 == 0 ? 0xff : 0x80); // two reds
            }
            PixelBean picture = PixelBean.initWithMultiPixelData(rgb, 2, 3, 0, false);
            // the picture picked in the import gallery, as the gallery hands it back
            new com.dormetec.Dormetec.receiver.ReturnImportGalleryReceiver().postGalleryEvent(picture, com.dormetec.Dormetec.enums.GalleryEnum.HEAD_FILLGAME_GALLERY);
            assertTrue(waitFor(() -> top() instanceof com.dormetec.Dormetec.view.fragment.fillGameDesign.FillGameDesignFragment));
            android.widget.ScrollView game = (android.widget.ScrollView) top().getView();
            com.dormetec.Dormetec.view.fragment.fillGameDesign.FillGameDesignView board = game.findViewById(R.id.pixelMainView);
            assertTrue(waitFor(() -> board.getChildCount() > 0));
            assertEquals(board.getWidth() * 2 / 3, board.getHeight());
            game.scrollTo(0, board.getTop());
            idle();
            tapOnWindow(board); // a stroke of the pen
            game.scrollTo(0, 0);
            idle();
            tapOnWindow(game.findViewById(R.id.title_cancel));
            tapOnWindow(ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos));
            assertArrayEquals(board.getBoardBytes(), com.dormetec.Dormetec.utils.PreferenceUtil.getFillGameTempData(picture.getMD5()));
        } finally {
            server.stop();
        }
    }

    /** J67: a palette chosen in the palettes page (from the editor's colour picker) fills the editor's palette row; the pen takes its first colour, then the swatch tapped. */
    @Test
    public void chosenPaletteFillsTheEditorsPalette() {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            for (String[] colors : new String[][]{{"0000ff", "00ffff"}, {"ff0000", "00ff00"}}) {
                com.alibaba.fastjson.JSONObject palette = new com.alibaba.fastjson.JSONObject();
                palette.put("ColorList", List.of(colors));
                server.group(apiserver.DrawCommands.class).systemPalettes.add(0, palette);
            }
            HomeActivity home = startLoggedIn(server);
            assertTrue(waitFor(() -> com.raizlabs.android.dbflow.sql.language.SQLite.select().from(com.dormetec.Dormetec.bean.design.PaletteBeanV2.class).querySingle() != null));
            JumpControl.create().openDesign(home);
            DesignFragment design = top();
            design.getView().findViewById(R.id.design_onclick_value_36).performClick(); // the text colour's picker
            top().getView().findViewById(R.id.tv_palettes).performClick();
            RecyclerView palettes = top().getView().findViewById(R.id.rv_list);
            assertTrue(waitFor(() -> palettes.getAdapter().getItemCount() > 1));
            palettes.measure(0, 0);
            palettes.layout(0, 0, 1080, 1920);
            palettes.findViewHolderForAdapterPosition(1).itemView.performClick();
            waitFor(() -> List.of("0000ff", "00ffff").equals(design.colorAdapter.getData()) && design.pixelMainView.currentColor == Color.rgb(0, 0, 255));
            assertEquals(List.of("0000ff", "00ffff"), design.colorAdapter.getData());
            assertEquals(Color.rgb(0, 0, 255), design.pixelMainView.currentColor);
            home.onBackPressed(); // back to the editor
            home.onBackPressed();
            assertTrue(top() == design);
            design.colorRecycler.scrollToPosition(1);
            idle();
            design.colorRecycler.findViewHolderForAdapterPosition(1).itemView.performClick(); // the row's second swatch
            assertEquals(Color.rgb(0, 255, 255), design.pixelMainView.currentColor);
        } finally {
            server.stop();
        }
    }

    /** J67: the text colour's picker shows the pen's colour as it is, and a colour typed there is the one the editor takes. */
    @Test
    public void textColourPickerKeepsColoursExactly() {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            com.alibaba.fastjson.JSONObject palette = new com.alibaba.fastjson.JSONObject();
            palette.put("ColorList", List.of("123456"));
            server.group(apiserver.DrawCommands.class).systemPalettes.add(0, palette);
            HomeActivity home = startLoggedIn(server);
            assertTrue(waitFor(() -> com.raizlabs.android.dbflow.sql.language.SQLite.select().from(com.dormetec.Dormetec.bean.design.PaletteBean.class).querySingle() != null));
            JumpControl.create().openDesign(home);
            DesignFragment design = top();
            assertTrue(waitFor(() -> design.pixelMainView.currentColor == 0xFF123456));
            design.getView().findViewById(R.id.design_onclick_value_36).performClick(); // the text colour's picker
            View picker = top().getView();
            assertEquals("123456", ((android.widget.TextView) picker.findViewById(R.id.tv_hex_color)).getText().toString());
            tapOnWindow(picker.findViewById(R.id.tv_hex_color));
            android.app.Dialog typing = dialogWith(android.R.id.button1);
            ((android.widget.EditText) ((android.view.ViewGroup) typing.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText("654321");
            tapOnWindow(typing.findViewById(android.R.id.button1));
            tapOnWindow(picker.findViewById(R.id.tv_ok));
            assertEquals(0xFF654321, design.grid_view.getTextColor());
        } finally {
            server.stop();
        }
    }

    /** J67: a palette made new in the palettes page (from the editor's colour picker) is listed with its white colour. */
    @Test
    public void newPaletteIsListedWhite() {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            HomeActivity home = startLoggedIn(server);
            assertTrue(waitFor(() -> com.raizlabs.android.dbflow.sql.language.SQLite.select().from(com.dormetec.Dormetec.bean.design.PaletteBeanV2.class).querySingle() != null));
            JumpControl.create().openDesign(home);
            DesignFragment design = top();
            design.getView().findViewById(R.id.design_onclick_value_36).performClick(); // the text colour's picker
            top().getView().findViewById(R.id.tv_palettes).performClick();
            View page = top().getView();
            RecyclerView palettes = page.findViewById(R.id.rv_list);
            assertTrue(waitFor(() -> palettes.getAdapter().getItemCount() > 0));
            int before = palettes.getAdapter().getItemCount();
            tapOnWindow(page.findViewById(R.id.cl_new_layout));
            assertTrue(waitFor(() -> palettes.getAdapter().getItemCount() == before + 1));
            palettes.measure(0, 0);
            palettes.layout(0, 0, 1080, 1920);
            palettes.scrollToPosition(before);
            idle();
            View grid = palettes.findViewHolderForAdapterPosition(before).itemView.findViewById(R.id.color_palettes);
            android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            grid.draw(new android.graphics.Canvas(drawn));
            assertEquals(Color.WHITE, drawn.getPixel(grid.getWidth() / 20, grid.getHeight() / 4)); // its first cell
        } finally {
            server.stop();
        }
    }

    /** J72: on a Wi-Fi device a stroke is drawn live: Draw/Sync over the app's broker with the colour and the cells. */
    @Test
    public void strokeIsSyncedToAWifiDevice() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        org.eclipse.paho.client.mqttv3.MqttClient device = null;
        try {
            HomeActivity home = startHomeWithWifiDevice(server);
            java.util.concurrent.BlockingQueue<String> received = new java.util.concurrent.LinkedBlockingQueue<>();
            com.dormetec.Dormetec.http.mqtt.MqttRequest.getInstance().startServer();
            device = new org.eclipse.paho.client.mqttv3.MqttClient(brokerUrl(), "designSync", new org.eclipse.paho.client.mqttv3.persist.MemoryPersistence());
            for (int i = 0; i < 40 && !device.isConnected(); i++) {
                try {
                    device.connect();
                } catch (org.eclipse.paho.client.mqttv3.MqttException e) {
                    Thread.sleep(250);
                }
            }
            device.subscribe("DormetecApp", (topic, message) -> received.offer(new String(message.getPayload(), java.nio.charset.StandardCharsets.UTF_8)));
            // a 16-pixel Wi-Fi device (live drawing leaves out 64-pixel boards)
            com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum.setDeviceMode(com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum.Pixoo16Wifi);
            JumpControl.create().openDesign(home);
            DesignFragment design = top();
            PixelMainView board = design.pixelMainView;
            board.setCurrentColor(Color.rgb(255, 0, 0));
            com.alibaba.fastjson.JSONObject sync = null;
            // the app's MQTT client connects in the background: draw until the device hears it
            for (int i = 0; i < 40 && sync == null; i++) {
                tap(board, board.cellSize * 2.5f, board.cellSize * 1.5f);
                for (String message = received.poll(250, java.util.concurrent.TimeUnit.MILLISECONDS); message != null && sync == null;
                     message = received.poll()) {
                    com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(message);
                    sync = "Draw/Sync".equals(json.getString("Command")) ? json : null;
                }
            }
            assertTrue(sync != null);
            assertEquals("/wAA", sync.getString("RGB"));
            assertEquals(18, sync.getJSONArray("OffsetArray").getJSONObject(0).getIntValue("Offset"));
        } finally {
            if (device != null && device.isConnected()) {
                device.disconnect();
            }
            if (device != null) {
                device.close();
            }
            com.dormetec.Dormetec.http.mqtt.MqttRequest.getInstance().stopServer();
            server.stop();
        }
    }

    /** J70: a layer's transparency, set from its long-press menu's alpha bar, blends the layer into the frame the device
     *  is sent: red at half shows as 80 00 00; the panel's confirm closes it. */
    @Test
    public void layerAlphaBlendsTheLayer() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        PixelMainView board = design.pixelMainView;
        board.setCurrentColor(Color.rgb(255, 0, 0));
        tap(board, board.cellSize * 2.5f, board.cellSize * 1.5f);
        ((android.view.ViewGroup) design.layerButtonView.getChildAt(0)).getChildAt(0).performLongClick();
        ((android.view.ViewGroup) dialogWith(R.id.lLayout_content).findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
        idle();
        sent();
        View bar = design.designAlphaView.findViewById(R.id.seekbar_alpha);
        tap(bar, bar.getWidth() / 2f, bar.getHeight() / 2f); // the finger lifts at half
        assertEquals(Color.rgb(128, 0, 0), design.grid_view.getFrameThumb(0).getPixel(2, 1));
        assertTrue(written("5b aa .* 02 00 00 00 00 80 00 00 .*"));
        design.designAlphaView.findViewById(R.id.tv_alpha_confirm).performClick();
        assertEquals(View.GONE, design.designAlphaView.getVisibility());
    }

    /** A layer's hue, set from its long-press menu's colour panel, turns the layer's red green at +120 degrees in the
     *  frame the device is sent; the panel's confirm closes it and the layer menu opens again. */
    @Test
    public void layerHueShiftsTheLayer() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        PixelMainView board = design.pixelMainView;
        board.setCurrentColor(Color.rgb(255, 0, 0));
        tap(board, board.cellSize * 2.5f, board.cellSize * 1.5f);
        View layer = ((android.view.ViewGroup) design.layerButtonView.getChildAt(0)).getChildAt(0);
        layer.performLongClick();
        ((android.view.ViewGroup) dialogWith(R.id.lLayout_content).findViewById(R.id.lLayout_content)).getChildAt(2).performClick(); // 1: a divider
        idle();
        sent();
        View hue = design.designHSLView.getChildAt(0);
        float width = hue.getWidth() - hue.getPaddingLeft() - hue.getPaddingRight();
        tap(hue, hue.getPaddingLeft() + width * 300 / 360, hue.getHeight() / 2f); // 180 + 120 degrees
        assertEquals(Color.rgb(0, 255, 0), design.grid_view.getFrameThumb(0).getPixel(2, 1));
        assertTrue(written("5b aa .* 02 00 00 00 00 00 ff 00 .*"));
        design.designHSLView.getChildAt(3).performClick();
        assertEquals(View.GONE, design.designHSLView.getVisibility());
        int menus = ShadowDialog.getShownDialogs().size();
        layer.performLongClick();
        assertEquals(menus + 1, ShadowDialog.getShownDialogs().size());
    }

    /** A layer moved right from its long-press menu goes over the next one, on the device too: the red line's layer, moved
     *  over the layer that drew blue on its cell (2, 2), shows it red again. */
    @Test
    public void layerMovedRightReachesTheDevice() throws Exception {
        DesignFragment design = openDesignWithARedLine();
        HomeActivity home = (HomeActivity) design.getActivity();
        PixelMainView board = design.pixelMainView;
        finger(home.getWindow().getDecorView(), design.layerButtonView.getChildAt(1)); // the layer row's +: a layer above
        board.setCurrentColor(Color.rgb(0, 0, 255));
        stroke(home, board, 2, 2, 2, 2);
        assertEquals(Color.rgb(0, 0, 255), shownOnDevice(board)[2 * 16 + 2]);
        ((android.view.ViewGroup) design.layerButtonView.getChildAt(0)).getChildAt(0).performLongClick();
        android.app.Dialog menu = dialogWith(R.id.lLayout_content);
        android.view.ViewGroup items = menu.findViewById(R.id.lLayout_content);
        finger(menu.getWindow().getDecorView(), java.util.stream.IntStream.range(0, items.getChildCount()).mapToObj(items::getChildAt)
                .filter(item -> design.getString(R.string.design_onclick_item_8).contentEquals(((android.widget.TextView) item).getText())).findFirst().get());
        assertEquals(Color.rgb(255, 0, 0), shownOnDevice(board)[2 * 16 + 2]);
    }

    /** J66: the editor's animation page clones the current frame into the editor's board. */
    @Test
    public void animationPageClonesAFrame() {
        HomeActivity home = startHome();
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        design.getView().findViewById(R.id.design_onclick_value_17).performClick();
        AnimationEditFragment frames = top();
        assertEquals(1, design.grid_view.getFrameCnt());
        frames.getView().findViewById(R.id.animation_clone).findViewById(R.id.button).performClick();
        idle();
        assertEquals(2, design.grid_view.getFrameCnt());
    }

    /** A frame copied on the animation page is the one pasted, even after a clone of an earlier frame put a frame before it:
     *  the blank second frame, not the red first one. */
    @Test
    public void pasteAfterACloneInsertsTheFrameCopied() {
        HomeActivity home = startHome();
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        int red = Color.rgb(255, 0, 0);
        design.pixelMainView.setCurrentColor(red);
        tap(design.pixelMainView, design.pixelMainView.cellSize * 2.5f, design.pixelMainView.cellSize * 1.5f);
        ((RecyclerView) design.getView().findViewById(R.id.design_frame_view)).getChildAt(1).performClick(); // the add cell
        assertTrue(waitFor(() -> design.grid_view.getFrameCnt() == 2));
        design.getView().findViewById(R.id.design_onclick_value_17).performClick();
        View page = ((AnimationEditFragment) top()).getView();
        page.findViewById(R.id.animation_copy).findViewById(R.id.button).performClick(); // the blank frame
        ((RecyclerView) page.findViewById(R.id.frameView)).getChildAt(0).performClick(); // the red one
        idle();
        page.findViewById(R.id.animation_clone).findViewById(R.id.button).performClick();
        assertTrue(waitFor(() -> design.grid_view.getFrameCnt() == 3));
        page.findViewById(R.id.animation_paste).findViewById(R.id.button).performClick();
        assertTrue(waitFor(() -> design.grid_view.getFrameCnt() == 4));
        assertEquals(red, design.grid_view.getFrameThumb(1).getPixel(2, 1));
        assertTrue(red != design.grid_view.getFrameThumb(2).getPixel(2, 1));
    }

    /** J68: the text speed set in the editor's speed dialog reaches the device (font info 5, delay in ms). */
    @Test
    public void textSpeedReachesTheDevice() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        int before = design.grid_view.getTextSpeed();
        design.getView().findViewById(R.id.design_onclick_value_41).performClick();
        idle();
        SpeedDialog dialog = (SpeedDialog) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SpeedDialog).findFirst().get();
        sent();
        dialog.getView().findViewById(R.id.speed_dialog_increase_speed).performClick();
        int after = before - 1;
        assertEquals(after, design.grid_view.getTextSpeed());
        assertTrue(sent().contains(String.format("7c 05 %02x %02x", after & 0xFF, after >> 8)));
    }

    /** J68: a voice recorded through the editor's voice button is previewed (AAC, sync word fff) by the speed dialog that the
     *  send button opens; once the voice button's long press is confirmed, the next speed dialog previews nothing. */
    @Test
    public void recordedVoiceIsPreviewedInTheSpeedDialog() throws Exception {
        microphonePlaysATone();
        try {
            HomeActivity home = startHome();
            org.robolectric.Shadows.shadowOf(home).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
            JumpControl.create().openDesign(home);
            DesignFragment design = top();
            View voiceButton = design.getView().findViewById(R.id.design_onclick_ok_cancel_msg);
            voiceButton.performClick();
            recordOnTheVoicePage(home);
            // the preview writes the voice it plays to a file of the temp folder
            java.io.File previews = new java.io.File(FileUtils.getFileDir(FileUtils.FileDirType.VideoPicTempType));
            design.getView().findViewById(R.id.design_onclick_value_7).performClick();
            assertTrue(waitFor(() -> previews.listFiles().length == 1 && previews.listFiles()[0].length() > 2));
            byte[] aac = java.nio.file.Files.readAllBytes(previews.listFiles()[0].toPath());
            assertEquals(0xfff, ((aac[0] & 0xff) << 4) | ((aac[1] & 0xf0) >> 4));
            voiceButton.performLongClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
            design.getView().findViewById(R.id.design_onclick_value_7).performClick();
            assertTrue(waitFor(() -> home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SpeedDialog).count() == 2));
            Thread.sleep(500);
            assertEquals(1, previews.listFiles().length);
        } finally {
            ShadowAudioRecord.clearSource();
        }
    }

    /** J70: a saved design is offered when the editor opens again, and picking it loads it into the editor. */
    @Test
    public void savedDesignIsOfferedAndLoaded() {
        HomeActivity home = startHome();
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        assertTrue(design.buildPixelBean(false).saveToLocal(home, "my art"));
        assertTrue(waitFor(() -> PixelRepository.getInstance().hasLocalDesign()));
        home.onBackPressed();
        JumpControl.create().openDesign(home);
        DesignFragment again = top();
        DesignLocalDialog offer = (DesignLocalDialog) again.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = offer.getView().findViewById(R.id.recycleView);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        finger(offer.getDialog().getWindow().getDecorView(), list.getChildAt(0).findViewById(R.id.cloud_dialog_local_name));
        assertTrue(waitFor(() -> "my art".equals(again.designName)));
    }

    /** J70: a saved design's menu (a long press in the designs offered on opening) copies it when a finger is on its word Copy. */
    @Test
    public void savedDesignsMenuCopiesIt() {
        HomeActivity home = startHome();
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        assertTrue(design.buildPixelBean(false).saveToLocal(home, "my art"));
        assertTrue(waitFor(() -> PixelRepository.getInstance().hasLocalDesign()));
        home.onBackPressed();
        JumpControl.create().openDesign(home);
        DesignLocalDialog offer = (DesignLocalDialog) ((DesignFragment) top()).getChildFragmentManager().getFragments().get(0);
        RecyclerView list = offer.getView().findViewById(R.id.recycleView);
        assertTrue(waitFor(() -> list.getChildCount() > 0));
        list.getChildAt(0).findViewById(R.id.cloud_dialog_local_name).performLongClick();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.dormetec.Dormetec.view.custom.dialog.MultiDialog));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_recycleview);
        View copy = rows.getChildAt(1).findViewById(R.id.dialog_item_text); // rename, copy, delete
        int[] at = new int[2];
        copy.getLocationInWindow(at);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), at[0] + copy.getWidth() / 2f, at[1] + copy.getHeight() / 2f);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
    }

    /** J70: a design kept by the editor's Save button is listed among the me tab's local works, reached by finger: the
     *  page's head pushed up, its Me local tab tapped; its picture shows on that first screen, above the home tabs. */
    @Test
    public void savedDesignIsFoundInTheLocalGallery() throws Exception {
        apiserver.ApiServer server = apiserver.ApiServer.start(0);
        try {
            HomeActivity home = startLoggedIn(server);
            connectDevice("Tivoo");
            android.view.ViewGroup window = (android.view.ViewGroup) home.getWindow().getDecorView();
            com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.findViewById(R.id.home_bottomNavigationBar);
            tapOnWindow(tabs.findViewById(tabs.getMenu().getItem(0).getItemId())); // closes the home's first-login guide
            int layers = window.getChildCount();
            JumpControl.create().openDesign(home);
            DesignFragment design = top();
            assertTrue(waitFor(() -> window.getChildCount() > layers)); // the editor's first-use guide
            tap(window, 10, 10); // closes it
            int red = Color.rgb(255, 0, 0);
            design.pixelMainView.setCurrentColor(red);
            stroke(home, design.pixelMainView, 1, 2, 3, 2);
            finger(window, design.getView().findViewById(R.id.design_onclick_value_9)); // Save
            assertTrue(waitFor(() -> !design.isAdded()));
            tapOnWindow(tabs.findViewById(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId())); // the me tab
            android.view.ViewGroup strip = top().getView().findViewById(R.id.mTabLayout);
            int[] at = new int[2];
            for (int i = 0; i < 5 && (at[1] == 0 || at[1] + strip.getHeight() > window.getHeight()); i++) { // a finger pushes the page's head up, out of the way
                long now = SystemClock.uptimeMillis();
                window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, window.getHeight() * .8f, 0));
                for (int step = 1; step <= 10; step++) {
                    window.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * step, MotionEvent.ACTION_MOVE, 100, window.getHeight() * (.8f - .06f * step), 0));
                }
                window.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, window.getHeight() * .2f, 0));
                idle();
                strip.getLocationInWindow(at);
            }
            finger(window, ((android.view.ViewGroup) strip.getChildAt(0)).getChildAt(0)); // Me local
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pager turns to it
            RecyclerView list = top().getView().findViewById(R.id.rv_pixel_bean);
            assertTrue(waitFor(() -> list.getChildCount() > 0 && list.getAdapter().getItemCount() == 1));
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888))); // a frame: the pager's turn lands only when the window is drawn
            View picture = list.getChildAt(0).findViewById(R.id.featured_imageView);
            android.graphics.Rect shown = new android.graphics.Rect();
            tabs.getLocationInWindow(at);
            assertTrue(picture.getGlobalVisibleRect(shown) && shown.height() == picture.getHeight() && shown.bottom <= at[1]);
            android.graphics.Rect frame = new android.graphics.Rect(); // the work's frame (main_background) stands around its picture
            assertTrue(list.getChildAt(0).findViewById(R.id.main_background).getGlobalVisibleRect(frame) && frame.contains(shown));
        } finally {
            server.stop();
        }
    }

    /** The drawing tools, each picked by a finger in the tool strip, change the board's cells, and the device is
     *  sent the picture the board shows. */
    @Test
    public void toolsChangeTheBoardAndReachTheDevice() throws Exception {
        DesignFragment design = openDesignWithARedLine();
        HomeActivity home = (HomeActivity) design.getActivity();
        android.view.ViewGroup window = (android.view.ViewGroup) home.getWindow().getDecorView();
        PixelMainView board = design.pixelMainView;
        int red = Color.rgb(255, 0, 0), blue = Color.rgb(0, 0, 255), green = Color.rgb(0, 255, 0);
        // Suction: a tap on a red cell makes red the pen's colour, and the pen the tool again
        board.setCurrentColor(blue);
        finger(window, design.getView().findViewById(R.id.design_onclick_value_34));
        stroke(home, board, 2, 2, 2, 2);
        assertEquals(red, board.currentColor);
        assertEquals(PixelToolType.PixelToolTypePen, board.getCurToolType());
        // Eraser, size 2 from Tool options: a tap empties the square of 2 x 2 cells from the cell tapped, right and down
        finger(window, design.getView().findViewById(R.id.design_onclick_value_10));
        finger(window, design.getView().findViewById(R.id.design_onclick_value_14));
        pick(1); // 1, 2, 3, 4, 8
        stroke(home, board, 2, 2, 2, 2);
        assertEquals(List.of(33), cells(board, red)); // row 2, column 1
        assertArrayEquals(board.pixels, shownOnDevice(board));
        // Pen, size 3 from Tool options: a tap draws the square of 3 x 3 cells around the cell tapped
        finger(window, design.getView().findViewById(R.id.design_onclick_value_27));
        finger(window, design.getView().findViewById(R.id.design_onclick_value_14));
        pick(2); // 1, 2, 3, 4
        stroke(home, board, 6, 6, 6, 6);
        assertEquals(List.of(33, 85, 86, 87, 101, 102, 103, 117, 118, 119), cells(board, red)); // rows 5-7, columns 5-7
        assertArrayEquals(board.pixels, shownOnDevice(board));
        // Shape, its 4th and 5th kinds from Tool options: a solid circle and a solid rectangle, drawn from corner to corner
        finger(window, design.getView().findViewById(R.id.design_onclick_value_33));
        finger(window, design.getView().findViewById(R.id.design_onclick_value_14));
        pick(3); // line, circle, rectangle, solid circle, solid rectangle
        board.setCurrentColor(blue);
        stroke(home, board, 9, 9, 13, 13);
        assertEquals(List.of(154, 155, 156, 169, 170, 171, 172, 173, 185, 186, 187, 188, 189, 201, 202, 203, 204, 205, 218, 219, 220),
                cells(board, blue)); // rows 9-13 about column 11
        assertArrayEquals(board.pixels, shownOnDevice(board));
        finger(window, design.getView().findViewById(R.id.design_onclick_value_14));
        pick(4);
        board.setCurrentColor(green);
        stroke(home, board, 1, 10, 3, 12);
        assertEquals(List.of(161, 162, 163, 177, 178, 179, 193, 194, 195), cells(board, green)); // rows 10-12, columns 1-3
        assertArrayEquals(board.pixels, shownOnDevice(board));
        // Mirror's other kinds, from its menu (a long press on its picture): Hor mirrors a stroke from left to right, Ver
        // from top to bottom (the pen's 3 x 3 squares about cell (1, 14) and (4, 1))
        finger(window, design.getView().findViewById(R.id.design_mirror), 1000);
        pick(1); // Mirror, Hor, Ver
        stroke(home, board, 1, 14, 1, 14);
        assertEquals(List.of(green, green), List.of(board.pixels[14 * 16 + 1], board.pixels[14 * 16 + 14]));
        assertArrayEquals(board.pixels, shownOnDevice(board));
        finger(window, design.getView().findViewById(R.id.design_onclick_value_14));
        pick(2);
        board.setCurrentColor(blue);
        stroke(home, board, 4, 1, 4, 1);
        assertEquals(List.of(blue, blue, Color.BLACK), List.of(board.pixels[16 + 4], board.pixels[14 * 16 + 4], board.pixels[16 + 11]));
        assertArrayEquals(board.pixels, shownOnDevice(board));
        // Dithering: a stroke draws the pen's colour in a checker pattern (the cells whose column and row add up to an even
        // number), here 3 cells wide along row 3 from column 8 to 12
        finger(window, design.getView().findViewById(R.id.design_onclick_value_13));
        int yellow = Color.rgb(255, 255, 0);
        board.setCurrentColor(yellow);
        stroke(home, board, 8, 3, 12, 3);
        for (int cell = 2 * 16; cell < 5 * 16; cell++) {
            boolean drawn = cell % 16 >= 7 && cell % 16 <= 13 && (cell % 16 + cell / 16) % 2 == 0;
            assertEquals(drawn, board.pixels[cell] == yellow);
        }
        assertArrayEquals(board.pixels, shownOnDevice(board));
        // Text: "HI" typed is sent as it is typed (8b, the empty text on a one-tile board); the corner button of its frame
        // draws it into the cells in the text colour (the 16 x 16 frame shows the H), sent as a picture; one undo takes it back
        finger(home.getWindow().getDecorView(), design.getView().findViewById(R.id.design_onclick_value_8));
        sent();
        design.getView().findFocus().onCreateInputConnection(new android.view.inputmethod.EditorInfo()).commitText("HI", 1);
        assertTrue(sent().stream().anyMatch(c -> c.startsWith("8b")));
        int[] at = new int[2];
        board.getLocationInWindow(at);
        tap(home.getWindow().getDecorView(), at[0] + board.getWidth() - 10, at[1] + 10); // on the top right cell
        int grey = Color.rgb(0xa7, 0xad, 0xac);
        assertEquals(List.of(grey, grey, Color.BLACK), List.of(board.pixels[4 * 16 + 4], board.pixels[8 * 16 + 8], board.pixels[10 * 16 + 7]));
        assertTrue(written("5b aa .* a7 ad ac .*"));
        finger(home.getWindow().getDecorView(), design.getView().findViewById(R.id.design_onclick_value_11)); // Undo
        assertEquals(Color.BLACK, board.pixels[4 * 16 + 4]);
        // Push pen: its point shows mid-board (8, 8); with its pen button on, a finger anywhere on the board pushes it 3
        // cells right, and the cells it passes take the pen's colour
        finger(home.getWindow().getDecorView(), design.getView().findViewById(R.id.design_onclick_value_31));
        assertTrue(waitFor(() -> board.getPushPenView().isShown() && board.getPushPenView().getChildCount() > 0));
        finger(home.getWindow().getDecorView(), design.designPushPenView.penButton);
        stroke(home, board, 0, 12, 3, 12);
        int pen = board.currentColor;
        assertEquals(List.of(pen, pen, pen, pen), List.of(board.pixels[136], board.pixels[137], board.pixels[138], board.pixels[139]));
        assertArrayEquals(board.pixels, shownOnDevice(board));
        // Turn: a finger going a quarter round the board's middle turns the layer a quarter clockwise; one undo takes it back
        int[] before = board.pixels.clone();
        finger(home.getWindow().getDecorView(), design.getView().findViewById(R.id.design_onclick_value_42));
        stroke(home, board, 12, 8, 7, 12);
        for (int cell = 0; cell < 256; cell++) {
            assertEquals(before[(15 - cell % 16) * 16 + cell / 16], board.pixels[cell]);
        }
        assertArrayEquals(board.pixels, shownOnDevice(board));
        finger(home.getWindow().getDecorView(), design.getView().findViewById(R.id.design_onclick_value_11)); // Undo
        assertArrayEquals(before, board.pixels);
        // a turn that is not a quarter leaves the cells turned in from outside the board empty, the corners too
        stroke(home, board, 12, 8, 11, 11);
        assertEquals(List.of(Color.BLACK, Color.BLACK, Color.BLACK, Color.BLACK), List.of(board.pixels[0], board.pixels[15], board.pixels[240], board.pixels[255]));
        assertArrayEquals(board.pixels, shownOnDevice(board));
    }

    /** At 360 x 740 dp the move tool's bar, opened by a finger, shows its four options whole, each word on one
     *  line, readable on its ground; Copy, tapped by a finger, makes a finger on the board drag a copy of the layer, and the layer stays under it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void moveToolCopiesTheLayer() throws Exception {
        DesignFragment design = openDesignWithARedLine();
        HomeActivity home = (HomeActivity) design.getActivity();
        android.view.ViewGroup window = (android.view.ViewGroup) home.getWindow().getDecorView();
        PixelMainView board = design.pixelMainView;
        int red = Color.rgb(255, 0, 0);
        finger(window, design.getView().findViewById(R.id.design_onclick_value_22));
        int[] at = new int[2];
        for (int id : new int[]{R.id.move_all_view, R.id.move_area_view, R.id.move_move_view, R.id.move_copy_view}) {
            android.widget.TextView option = design.getView().findViewById(id);
            option.getLocationInWindow(at);
            assertTrue(option.isShown() && at[0] >= 0 && at[0] + option.getWidth() <= window.getWidth()
                    && option.getHeight() >= 96 && option.getLayout().getLineCount() == 1);
        }
        // the checked option's words (Move all, grey as the code colours them) and the unchecked one's (Move area, pink) read
        // on the ground the window shows behind them, and the unchecked option's circle shows on it
        android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        window.draw(new android.graphics.Canvas(shown));
        android.widget.RadioButton area = design.getView().findViewById(R.id.move_area_view);
        for (android.widget.RadioButton option : new android.widget.RadioButton[]{design.getView().findViewById(R.id.move_all_view), area}) {
            option.getLocationInWindow(at);
            int ground = shown.getPixel(at[0] + option.getWidth() / 2, at[1] + 1), left = at[0], top = at[1], wide = option.getCompoundPaddingLeft();
            assertTrue(option.isChecked() != (option == area) && ColorUtils.calculateContrast(option.getCurrentTextColor(), ground) >= 4.5);
            assertTrue(option != area || java.util.stream.IntStream.range(0, wide * option.getHeight())
                    .anyMatch(i -> ColorUtils.calculateContrast(shown.getPixel(left + i % wide, top + i / wide), ground) >= 3));
        }
        android.widget.RadioButton copy = design.getView().findViewById(R.id.move_copy_view);
        finger(window, copy);
        assertTrue(copy.isChecked());
        stroke(home, board, 5, 5, 6, 5); // one column right
        assertEquals(List.of(33, 34, 35, 36), cells(board, red)); // columns 1 to 3 and their copy on 2 to 4
        assertArrayEquals(board.pixels, shownOnDevice(board));
    }

    /** A drawing the Bluetooth device sends (its header 25, then its packets 26) is saved once among the designs, though
     *  the device sends its last packet again before its next drawing. */
    @Test
    public void drawingFromTheDeviceIsSavedOnce() throws Exception {
        startHome();
        connectDevice("Tivoo");
        byte[] rgb = new byte[768];
        rgb[0] = (byte) 0xff;
        byte[] picture = com.dormetec.Dormetec.GlobalApplication.getInstance().getNdkMain().PixelEncodeSixteen(rgb, 1, 100);
        byte[] last = deviceSendsDrawing(picture, 1600000000);
        assertTrue(waitFor(() -> savedDesigns() == 1));
        deviceSends(0x26, last);
        deviceSendsDrawing(picture, 1600000100);
        assertTrue(waitFor(() -> savedDesigns() >= 2));
        Thread.sleep(500);
        assertEquals(2, savedDesigns());
    }

    private int savedDesigns() {
        return result(PixelRepository.getInstance().loadPixelBeans(0, 10)).size();
    }

    /** The device sends a drawing's header (length, speed, time), then the drawing in two packets; answers the last packet. */
    private byte[] deviceSendsDrawing(byte[] picture, int time) throws Exception {
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(8).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        deviceSends(0x25, header.putShort((short) picture.length).putShort((short) 100).putInt(time).array());
        byte[] packet = null;
        for (int index = 0, from = 0; from < picture.length; index++, from += 200) {
            int size = Math.min(200, picture.length - from);
            packet = new byte[3 + size];
            packet[0] = (byte) size;
            packet[2] = (byte) index;
            System.arraycopy(picture, from, packet, 3, size);
            deviceSends(0x26, packet);
        }
        return packet;
    }

    private void deviceSends(int command, byte[] payload) throws Exception {
        byte[] data = new byte[payload.length + 2];
        data[0] = (byte) command;
        data[1] = 0x55;
        System.arraycopy(payload, 0, data, 2, payload.length);
        device.getInputStreamFeeder().write(com.dormetec.Dormetec.bluetooth.SppProtocol.encodeCommand(com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE.SPP_COMMAND_CHECK, data));
        device.getInputStreamFeeder().flush();
    }

    /** Opens the editor on a connected Tivoo as a user does, closes its first-use guide, and draws a red line along row 2, columns 1 to 3. */
    private DesignFragment openDesignWithARedLine() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        android.view.ViewGroup window = (android.view.ViewGroup) home.getWindow().getDecorView();
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        // the editor's first-use guide comes over the window; a tap on it closes it
        assertTrue(waitFor(() -> window.getChildAt(window.getChildCount() - 1).getClass().getSimpleName().equals("GuideLayout")));
        tap(window, 10, 10);
        design.pixelMainView.setCurrentColor(Color.rgb(255, 0, 0));
        stroke(home, design.pixelMainView, 1, 2, 3, 2);
        return design;
    }

    /** A finger on the row of the menu shown. */
    private static void pick(int row) {
        android.app.Dialog menu = dialogWith(R.id.dialog_recycleview);
        finger(menu.getWindow().getDecorView(), ((RecyclerView) menu.findViewById(R.id.dialog_recycleview)).getChildAt(row));
    }

    /** The board's cells of that colour, row after row (16 a row). */
    private static List<Integer> cells(PixelMainView board, int color) {
        return java.util.stream.IntStream.range(0, board.pixels.length).filter(i -> board.pixels[i] == color).boxed().toList();
    }

    /** Whether the app writes the device a command of that pattern within about 10 s: a picture (5b) is encoded on an io thread before it is written. */
    private boolean written(String pattern) throws Exception {
        for (int i = 0; i < 20; i++) {
            if (sent().stream().anyMatch(c -> c.matches(pattern))) {
                return true;
            }
        }
        return false;
    }

    /** The cells of the last picture (5b) the device was sent, row after row (its colours, then a colour's index a cell), once
     *  it shows the board's, at most about 10 s: each picture is encoded on an io thread, so one sent before may come late. */
    private int[] shownOnDevice(PixelMainView board) throws Exception {
        int[] cells = null;
        for (int round = 0; round < 20 && !java.util.Arrays.equals(board.pixels, cells); round++) {
            List<String> pictures = sent().stream().filter(c -> c.startsWith("5b aa")).toList();
            if (pictures.isEmpty()) {
                continue;
            }
            String[] b = pictures.get(pictures.size() - 1).split(" ");
            cells = new int[256];
            for (int i = 0; i < 256; i++) { // after 5b aa, length (4), frames, speed, flags, the colour count (2)
                int color = 13 + 3 * Integer.parseInt(b[13 + 3 * Integer.parseInt(b[11], 16) + 4 + i], 16);
                cells[i] = Color.rgb(Integer.parseInt(b[color], 16), Integer.parseInt(b[color + 1], 16), Integer.parseInt(b[color + 2], 16));
            }
        }
        return cells;
    }

    /** A finger on the view where that window shows it, its strip scrolled to it first; a tool's first-use guide is closed. */
    private static void finger(View window, View view) {
        finger(window, view, 10);
    }

    /** finger, held that many milliseconds. */
    private static void finger(View window, View view, long hold) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(hold));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + hold, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        if (ShadowDialog.getLatestDialog() instanceof GuideDialog && ShadowDialog.getLatestDialog().isShowing()) {
            tapOnWindow(ShadowDialog.getLatestDialog().findViewById(R.id09.txt_ok)); // its OK
        }
    }

    /** A finger down on one cell of the board and up on another, through the window, once what was sent before is read. */
    private void stroke(HomeActivity home, PixelMainView board, int fromX, int fromY, int toX, int toY) throws Exception {
        sent();
        int[] at = new int[2];
        board.getLocationInWindow(at);
        View window = home.getWindow().getDecorView();
        float x0 = at[0] + (fromX + .5f) * board.cellSize, y0 = at[1] + (fromY + .5f) * board.cellSize;
        float x1 = at[0] + (toX + .5f) * board.cellSize, y1 = at[1] + (toY + .5f) * board.cellSize;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x0, y0, 0));
        Thread.sleep(100); // the board takes no move in the first 60 ms of a stroke
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 110, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    /** J70: a drawing is kept: the editor saves a stroke drawn with a finger when the board changes, and again, with the
     *  strokes drawn since, when its Save button or the back key leaves it; the editor, opened again, offers it and loads it
     *  with its cells. */
    @Test
    public void drawingLeftBySaveIsKept() throws Exception {
        HomeActivity home = startHome();
        connectDevice("Tivoo");
        android.view.ViewGroup window = (android.view.ViewGroup) home.getWindow().getDecorView();
        int layers = window.getChildCount();
        JumpControl.create().openDesign(home);
        DesignFragment design = top();
        assertTrue(waitFor(() -> window.getChildCount() > layers)); // the editor's first-use guide
        tap(window, 10, 10); // closes it
        int red = Color.rgb(255, 0, 0);
        design.pixelMainView.setCurrentColor(red);
        stroke(home, design.pixelMainView, 1, 2, 3, 2);
        stroke(home, design.pixelMainView, 1, 4, 3, 4); // within the minute after the first save: kept by the save on leaving
        finger(window, design.getView().findViewById(R.id.design_onclick_value_9)); // Save
        sent();
        assertTrue(waitFor(() -> !design.isAdded()));
        JumpControl.create().openDesign(home);
        DesignFragment again = top();
        sent();
        DesignLocalDialog offer = (DesignLocalDialog) again.getChildFragmentManager().getFragments().get(0);
        RecyclerView list = offer.getView().findViewById(R.id.recycleView);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        finger(offer.getDialog().getWindow().getDecorView(), list.getChildAt(0).findViewById(R.id.cloud_dialog_local_name));
        sent();
        assertTrue(waitFor(() -> again.grid_view.getFrameThumb(0).getPixel(3, 2) == red && again.grid_view.getFrameThumb(0).getPixel(3, 4) == red));
        // the autosave hint shown on the first pick: its button below its words, tapped by a finger
        android.app.Dialog hint = dialogWith(R.id.update_dialog_middle);
        View got = hint.findViewById(R.id.update_dialog_middle), words = hint.findViewById(R.id.update_dialog_msg);
        int[] at = new int[2], wordsAt = new int[2];
        got.getLocationInWindow(at);
        words.getLocationInWindow(wordsAt);
        assertTrue(at[1] >= wordsAt[1] + words.getHeight());
        tapOnWindow(got);
        assertTrue(waitFor(() -> !hint.isShowing()));
        // back, as the key gives it, keeps the strokes drawn since the last autosave too
        int shown = window.getChildCount();
        assertTrue(waitFor(() -> window.getChildCount() > shown)); // the control edit guide the hint's button leads to
        tap(window, 10, 10);
        again.pixelMainView.setCurrentColor(red);
        stroke(home, again.pixelMainView, 1, 6, 3, 6);
        stroke(home, again.pixelMainView, 1, 8, 3, 8);
        home.onBackPressed();
        assertTrue(waitFor(() -> !again.isAdded()));
        JumpControl.create().openDesign(home);
        DesignFragment third = top();
        DesignLocalDialog offered = (DesignLocalDialog) third.getChildFragmentManager().getFragments().get(0);
        RecyclerView designs = offered.getView().findViewById(R.id.recycleView);
        assertTrue(waitFor(() -> designs.getChildCount() == 1));
        finger(offered.getDialog().getWindow().getDecorView(), designs.getChildAt(0).findViewById(R.id.cloud_dialog_local_name));
        assertTrue(waitFor(() -> third.grid_view.getFrameThumb(0).getPixel(3, 8) == red));
    }

    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
