package com.dormetec.Dormetec.view.fragment.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.power.PowerBean;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.event.ImagePickEvent;
import com.dormetec.Dormetec.imagepicker.bean.ImageItem;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.custom.checkBox.UISwitchButton;
import com.dormetec.Dormetec.view.fragment.bluePixelPicture.BluePixelPictureFragment;
import com.dormetec.Dormetec.view.fragment.lyric.model.LyricModel;
import com.dormetec.Dormetec.view.fragment.power.PowerMainFragment;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/** The pages that a Bluetooth device's discover tiles open, each on a device type whose list has the tile. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTilesTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        System.clearProperty(GlobalApplication.SERVER_PROPERTY);
        server.stop();
    }

    /** A logged-in start with that Bluetooth device connected; taps its discover tile. */
    private View openTile(String device, HomeBeanType tile) throws Exception {
        startLoggedIn(server);
        connectDevice(device);
        return openTile(tile).getView();
    }

    /** The first of the device's JSON commands (command be) of that name. */
    private static String json(List<String> sent, String command) {
        return sent.stream().filter(c -> c.startsWith("be {") && c.contains("\"Command\":\"" + command + "\"")).findFirst().orElse(null);
    }

    /** Whether the window shows the view within the other's bounds. */
    private static boolean within(View view, View outer) {
        int[] a = new int[2], b = new int[2];
        view.getLocationInWindow(a);
        outer.getLocationInWindow(b);
        return a[0] >= b[0] && a[1] >= b[1] && a[0] + view.getWidth() <= b[0] + outer.getWidth() && a[1] + view.getHeight() <= b[1] + outer.getHeight();
    }

    /** J109: an LCD Tivoo's lyric tile puts the device in lyric mode and asks its settings; a background chosen is set on the device beside the text effect it answered. */
    @Test
    public void lyricBackgroundIsSetOnTheDevice() throws Exception {
        View page = openTile("TivooLcd", HomeBeanType.HomeLyric);
        List<String> sent = sent();
        assertTrue(sent.toString(), json(sent, "Lyric/Enter") != null && json(sent, "Lyric/GetConfig") != null);
        answer("{\"Command\":\"Lyric/GetConfig\",\"Background\":3,\"TextEffect\":2}");
        assertTrue(waitFor(() -> LyricModel.getInstance().getTextEffect() == 2));
        RecyclerView backgrounds = page.findViewById(R.id.rv_list);
        // the effect row shows the effect's name, and a background's frame stands around its picture
        assertTrue(within(page.findViewById(R.id.tv_content), page.findViewById(R.id.cl_text_effects_layout)));
        assertTrue(within(backgrounds.getChildAt(1).findViewById(R.id.iv_image), backgrounds.getChildAt(1).findViewById(R.id.cl_item)));
        backgrounds.getChildAt(1).performClick();
        String set = json(sent(), "Lyric/SetConfig");
        assertTrue(set, set.contains("\"Background\":1") && set.contains("\"TextEffect\":2"));
    }

    /** J110: a MiniToo's white noise tile asks the device's settings and shows them; the end choice is set on the device with the answered time. */
    @Test
    public void whiteNoiseEndChoiceIsSetOnTheDevice() throws Exception {
        View page = openTile("MiniToo", HomeBeanType.HomeWhiteNoise);
        assertTrue(json(sent(), "WhiteNoise/Get") != null);
        answer("{\"Command\":\"WhiteNoise/Get\",\"EndStatus\":1,\"OnOff\":1,\"Time\":30,\"Volume\":[1,2,3,4,5,6,7,8]}");
        TextView duration = page.findViewById(R.id.tv_duration_value);
        assertTrue(waitFor(() -> "30min".equals(duration.getText().toString())));
        // the duration row, which opens the choice, shows the duration; the on/off row holds its switch; a sound's panel its picture and slider
        assertTrue(within(duration, page.findViewById(R.id.cl_duration_layout)));
        assertTrue(within(page.findViewById(R.id.ub_switch), page.findViewById(R.id.cl_switch_layout)));
        View sound = ((RecyclerView) page.findViewById(R.id.rv_list)).getChildAt(0);
        assertTrue(within(sound.findViewById(R.id.sb_music_tune), sound.findViewById(R.id.ll_bg)));
        sent();
        page.findViewById(R.id.rb_shutdown).performClick();
        String set = json(sent(), "WhiteNoise/Set");
        assertTrue(set, set.contains("\"EndStatus\":0") && set.contains("\"Time\":30"));
    }

    /** J110: a tap on the white noise switch turns it off on the device; a finger that presses it and slides off leaves it off and sets nothing. */
    @Test
    public void whiteNoiseSwitchSetsWhatItShows() throws Exception {
        View page = openTile("MiniToo", HomeBeanType.HomeWhiteNoise);
        answer("{\"Command\":\"WhiteNoise/Get\",\"EndStatus\":1,\"OnOff\":1,\"Time\":30,\"Volume\":[1,2,3,4,5,6,7,8]}");
        UISwitchButton onOff = page.findViewById(R.id.ub_switch);
        assertTrue(waitFor(onOff::isChecked));
        sent();
        tapOnWindow(onOff);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String set = json(sent(), "WhiteNoise/Set");
        assertTrue(set, !onOff.isChecked() && set.contains("\"OnOff\":0"));
        // pressed on the switch, the finger slides down off it and lifts there
        int[] at = new int[2];
        onOff.getLocationInWindow(at);
        float x = at[0] + onOff.getWidth() / 2f, y = at[1] + onOff.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (MotionEvent touch : List.of(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, y + 3 * onOff.getHeight(), 0),
                MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y + 3 * onOff.getHeight(), 0))) {
            onOff.getRootView().dispatchTouchEvent(touch);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(!onOff.isChecked());
        assertEquals(null, json(sent(), "WhiteNoise/Set"));
    }

    /** J112: a Ditoo sound console's sound control tile asks the device's state; a mode chosen is set on the device. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp-xhdpi")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void soundControlModeIsSetOnTheDevice() throws Exception {
        View page = openTile("DitooSound", HomeBeanType.SoundControl);
        assertTrue(sent().containsAll(List.of("a8", "22")));
        RecyclerView modes = page.findViewById(R.id.rv_mode_list);
        // the list holds all its modes whole, the last row's names and tiles included
        int count = modes.getAdapter().getItemCount();
        assertTrue(waitFor(() -> modes.getChildCount() == count));
        View lastTile = modes.getChildAt(count - 1).findViewById(R.id.img_backgroundRes);
        int[] tile = new int[2], list = new int[2];
        lastTile.getLocationInWindow(tile);
        modes.getLocationInWindow(list);
        assertTrue(tile[1] + lastTile.getHeight() <= list[1] + modes.getHeight());
        modes.getChildAt(1).performClick();
        assertEquals(List.of("a7 00 00 00 01"), sent());
    }

    /** J121: a power-timer device's (TimeboxEvo) power tile opens the power schedule page, which asks the device for its on/off times. */
    @Test
    public void powerTileAsksTheSchedule() throws Exception {
        openTile("TimeboxEvo", HomeBeanType.HomePowerOnOff);
        assertTrue(top() instanceof PowerMainFragment);
        assertTrue(sent().contains("20"));
    }

    /** The power page left before the device has told its times still stores the page's schedule for the device. */
    @Test
    public void powerPageLeftBeforeTheAnswerStoresTheSchedule() throws Exception {
        openTile("TimeboxEvo", HomeBeanType.HomePowerOnOff);
        home.get().onBackPressed();
        assertTrue(waitFor(() -> SQLite.select().from(PowerBean.class).querySingle() != null));
    }

    /** Leaving the power page stores its schedule beside the schedules kept for other devices. */
    @Test
    public void powerPageKeepsOtherDevicesSchedules() throws Exception {
        openTile("TimeboxEvo", HomeBeanType.HomePowerOnOff);
        PowerBean other = new PowerBean();
        other.setBluetooth_address("00:11:22:33:44:55");
        other.setItemJson("{}");
        other.save();
        home.get().onBackPressed();
        assertTrue(waitFor(() -> SQLite.select().from(PowerBean.class).queryList().size() == 2));
    }

    /** A high-pixel LCD Tivoo's photo tile turns a phone photo into a pixel picture, whose send button sends it to the device as encoded picture frames (5b). */
    @Test
    public void pixelPictureIsSentToTheDevice() throws Exception {
        openTile("TivooLcd", HomeBeanType.HomePhotoAddDevice);
        ImageItem item = redPhoto();
        ImagePickEvent picked = new ImagePickEvent(1003);
        picked.setImages(Collections.singletonList(item));
        picked.setPictureTypes(Collections.singletonList("BluePixelPictureType"));
        EventBusUtils.post(picked);
        assertTrue(waitFor(() -> top() instanceof BluePixelPictureFragment));
        sent();
        top().getView().findViewById(R.id.btn_ok).performClick();
        TextView progress = top().getView().findViewById(R.id.tv_progress_value); // the packets handed to the link, on another thread
        assertTrue(waitFor(() -> "(100/100)".contentEquals(progress.getText())));
        List<String> frames = sent();
        assertTrue(frames.toString(), !frames.isEmpty() && frames.stream().allMatch(frame -> frame.startsWith("5b")));
    }

    /** The discover page stays up when its banner request fails (an unhandled error ends the app). */
    @Test
    public void failedBannerLeavesTheDiscoverPageUp() throws Exception {
        server.register("DiscoverBanner", (call, answer) -> answer.put("BannerList", "-")); // an answer the app cannot read
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            startLoggedIn(server);
            connectDevice("Tivoo");
            com.google.android.material.bottomnavigation.BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
            tabs.setSelectedItemId(tabs.getMenu().getItem(0).getItemId());
            assertTrue(waitFor(() -> server.commands().contains("DiscoverBanner")));
            Thread.sleep(500);
            idle();
            assertEquals("[]", errors.toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }

    /** A Wi-Fi device's discover page stays up when its screen and brightness requests fail. */
    @Test
    public void failedScreenAndBrightnessLeaveTheWifiDiscoverPageUp() throws Exception {
        server.register("Channel/GetOnOffScreen", (call, answer) -> answer.put("OnOff", "-")); // answers the app cannot read
        server.register("Channel/GetClockInfo", (call, answer) -> answer.put("Brightness", "-"));
        List<Throwable> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(errors::add);
        try {
            startHomeWithWifiDevice(server);
            assertTrue(waitFor(() -> server.commands().contains("Channel/GetOnOffScreen") && server.commands().contains("Channel/GetClockInfo")));
            Thread.sleep(500);
            idle();
            assertEquals("[]", errors.toString());
        } finally {
            io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        }
    }
}
