package com.dormetec.Dormetec.view.fragment.light.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import apiserver.ApiServer;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.LightNewCustomBean;
import com.dormetec.Dormetec.bean.light.LightNewCustomBean_Table;
import com.dormetec.Dormetec.enums.GalleryEnum;
import com.dormetec.Dormetec.receiver.ReturnImportGalleryReceiver;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.view.fragment.light.model.LightMakeNewModel;
import com.dormetec.Dormetec.event.settings.BlueChangeDeviceEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.light.common.adapter.LightMainAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The light tab's pages (light, clock, flag, equaliser, custom pictures) as the home tabs build them for the connected device. */
@RunWith(RobolectricTestRunner.class)
public class LightPagesTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** A logged-in start with the device connected; the host rebuilds the light tab for its type, which is then opened. */
    private LightCommonMainFragment openLightTab(String device) throws Exception {
        HomeActivity activity = startLoggedIn(server);
        connectDevice(device);
        EventBusUtils.post(new BlueChangeDeviceEvent());
        idle();
        ((BottomNavigationView) activity.findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        idle();
        sent();
        return top();
    }

    private static <T extends Fragment> T page(LightCommonMainFragment main, Class<T> type) {
        for (Fragment f : main.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not in " + main.getChildFragmentManager().getFragments());
    }

    private static RecyclerView list(Fragment page, int id) {
        RecyclerView list = page.getView().findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** J33: a preset colour on the ambient light page sends the Tivoo light command: colour mode, red, brightness, effect, on. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void presetColourSendsTheLightCommand() throws Exception {
        LightCommonMainFragment main = openLightTab("Tivoo");
        LightAuraFragment aura = page(main, LightAuraFragment.class);
        // each of the light's modes takes the row's width, one below the other
        assertEquals(aura.getView().findViewById(R.id.aura_mode_group).getWidth(), aura.getView().findViewById(R.id.aura_mode4).getWidth());
        // a finger on the colour disk, 60 dp (120 px) right of its middle, picks a pale red, which is sent
        tapOnWindow(((TabLayout) main.getView().findViewById(R.id.tl_title)).getTabAt(1).view);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pager turns to it
        android.view.View window = aura.getView().getRootView(), disk = aura.getView().findViewById(R.id.mSelectPicke);
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888))); // a frame: the pager's turn lands only when the window is drawn
        sent();
        assertTrue("a Tivoo has no light buttons", !aura.getView().findViewById(R.id.btn_memory).isShown());
        int[] at = new int[2];
        disk.getLocationInWindow(at);
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, at[0] + disk.getWidth() / 2f + 120, at[1] + disk.getHeight() / 2f, 0));
        }
        assertEquals("[45 02 ff 66 66 00 00 01]", sent().toString());
        list(aura, R.id.rv_color_list).getChildAt(0).performClick();
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.contains("45 02 ff 00 00 00 00 01"));
    }

    /** J34: a colour on the clock page goes out in the clock command: clock mode, time style, red. */
    @Test
    public void clockColourGoesOutInTheClockCommand() throws Exception {
        LightClockFragment clock = page(openLightTab("Tivoo"), LightClockFragment.class);
        list(clock, R.id.rv_color_list).getChildAt(0).performClick();
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.stream().anyMatch(c -> c.startsWith("45 00 00 ff 00 00")));
    }

    /** J34: the clock page turns from the time style the device reports: after style 3, "next" sends style 4. */
    @Test
    public void clockNextTurnsFromTheReportedStyle() throws Exception {
        LightClockFragment clock = page(openLightTab("Tivoo"), LightClockFragment.class);
        com.dormetec.Dormetec.bluetooth.LightPositionEvent reported = new com.dormetec.Dormetec.bluetooth.LightPositionEvent();
        reported.timeData = new byte[4];
        reported.setTimeMode(3);
        EventBusUtils.post(reported);
        idle();
        clock.getView().findViewById(R.id.iv_clock_next).performClick();
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.size() > 0 && commands.stream().allMatch(c -> c.startsWith("45 00 04")));
    }

    /** J33/J34: the ambient light page's brightness slider, let go at 60, sends 60 to the device; both light pages keep showing 60. */
    @Test
    public void brightnessSliderKeepsItsLevel() throws Exception {
        LightCommonMainFragment main = openLightTab("Tivoo");
        android.widget.SeekBar slider = page(main, LightAuraFragment.class).getView().findViewById(R.id.aura_luminance);
        slider.setProgress(60);
        org.robolectric.Shadows.shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertTrue(sent().contains("74 3c"));
        assertEquals(60, slider.getProgress());
        assertEquals(60, ((android.widget.SeekBar) page(main, LightClockFragment.class).getView().findViewById(R.id.sb_clock_luminance)).getProgress());
    }

    /** J36: a Tivoo shows the scoreboard flags in place of the equaliser; a flag is sent as the sound light mode. */
    @Test
    public void flagTapSendsTheFlag() throws Exception {
        LightFlagFragment flags = page(openLightTab("Tivoo"), LightFlagFragment.class);
        list(flags, R.id.rv_list).getChildAt(3).findViewById(R.id.item_flag_iv).performClick();
        assertEquals("[45 04 03]", sent().toString());
    }

    /** J35: a Ditoo's light tab has the equaliser; an equaliser style is sent as the sound light mode. */
    @Test
    public void equaliserStyleIsSent() throws Exception {
        LightEqualizerFragment eq = page(openLightTab("Ditoo"), LightEqualizerFragment.class);
        list(eq, R.id.rv_equalizer_list).getChildAt(2).performClick();
        assertTrue(sent().contains("45 04 02"));
    }

    /** A Ditoo's equaliser page makes a custom equaliser of 16 pictures picked in the gallery and sends it through the
     *  native encoder (6c: one 16-frame picture of red frames); the page then tells it was made. */
    @Test
    public void customEqualiserIsMadeAndSent() throws Exception {
        LightEqualizerFragment eq = page(openLightTab("Ditoo"), LightEqualizerFragment.class);
        eq.getView().findViewById(R.id.bt_make).performClick();
        LightPixEqualizerMakeFragment make = top();
        byte[] frames = new byte[16 * 768];
        for (int i = 0; i < frames.length; i += 3) {
            frames[i] = (byte) 0xff;
        }
        // the work picked in the import gallery, as the gallery hands it back
        new ReturnImportGalleryReceiver().postGalleryEvent(PixelBean.initWithMultiPixelData(frames, 1, 1, 100, true), GalleryEnum.LIGHT_MAKE_EQ_GALLERY);
        idle();
        make.getView().findViewById(R.id.btn_make).performClick();
        List<String> commands = sent();
        // page 1, the length and packet 0, then the picture: its length, 16 frames, speed 300, simple mode, frame 0 red
        assertTrue(commands.stream().anyMatch(c -> c.startsWith("6c 01 9e 10 00 aa 9e 10 00 00 10 00 2c 01 01 01 00 ff 00 00 00 01 00 00")));
        assertTrue(waitFor(() -> eq.getString(R.string.alarm_create_success).equals(ShadowToast.getTextOfLatestToast())));
    }

    /** J37: the custom picture page's second page button switches the device's custom page. */
    @Test
    public void customPageButtonSwitchesTheDevicePage() throws Exception {
        LightCustomFragment custom = page(openLightTab("Tivoo"), LightCustomFragment.class);
        custom.getView().findViewById(R.id.iv_page_2).performClick();
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.contains("b1 06 01"));
    }

    /** J37: at 360 x 740 dp two pictures picked for two slots of the custom picture page are burnt to the Tivoo: "do it" starts
     *  the burn, and once the device answers it the pictures go out, then the burn's end, and the page is stored for the device. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void customPicturesGoOutOnceTheDeviceAnswers() throws Exception {
        LightCommonMainFragment main = openLightTab("Tivoo");
        tapOnWindow(((TabLayout) main.getView().findViewById(R.id.tl_title)).getTabAt(4).view);
        LightCustomFragment custom = page(main, LightCustomFragment.class);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pager turns to it
        android.view.View window = custom.getView().getRootView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888))); // a frame: the pager's turn lands only when the window is drawn
        sent();
        RecyclerView slots = custom.getView().findViewById(R.id.rv_imager_list);
        for (int slot = 0; slot < 2; slot++) {
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue("slot " + slot + " shows", slots.getChildAt(slot) != null && slots.getChildAt(slot).getGlobalVisibleRect(shown)
                    && shown.height() == slots.getChildAt(slot).getHeight());
            tapOnWindow(slots.getChildAt(slot));
            byte[] picture = new byte[768];
            for (int i = slot * 2; i < picture.length; i += 3) {
                picture[i] = (byte) 0xff;
            }
            // the picture picked in the import gallery (red, then blue), as the gallery hands it back
            new ReturnImportGalleryReceiver().postGalleryEvent(PixelBean.initWithMultiPixelData(picture, 1, 1, 100, false), GalleryEnum.LIGHT_MAKE_PIC_FRAME_GALLERY);
            idle();
        }
        tapOnWindow(custom.getView().findViewById(R.id.iv_do_it));
        assertEquals("[b1 01 00 00 0c]", sent().toString());
        // the device answers the burn's start
        device.getInputStreamFeeder().write(SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_COMMAND_CHECK, new byte[]{(byte) 0xB1, 0x55}));
        String pictures = sentUntil("b1 02");
        // each picture with its speed (500, then 501) and its one colour, then the burn's end
        assertTrue(pictures, pictures.contains("aa 17 01 00 00 01 00 f4 01 01 01 00 ff 00 00") && pictures.contains("aa 17 01 00 00 01 00 f5 01 01 01 00 00 00 ff")
                && pictures.endsWith("b1 02]"));
        // the page tells it was made, and keeps both pictures as the device's first page
        assertTrue(waitFor(() -> custom.getString(R.string.tools_clock_set_success).equals(ShadowToast.getTextOfLatestToast())));
        LightNewCustomBean stored = SQLite.select().from(LightNewCustomBean.class).where(LightNewCustomBean_Table.index.eq(0)).querySingle();
        assertEquals("11:22:33:44:55:66", stored.getBluetooth_address());
        assertEquals(2, JSON.parseArray(stored.getData(), byte[].class).stream().filter(java.util.Objects::nonNull).count());
    }

    /** J37: deleting the custom picture page of the connected Tivoo leaves that page as another device keeps it. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void deletedCustomPageKeepsAnotherDevicesPage() throws Exception {
        for (String address : new String[]{"AA:BB:CC:DD:EE:FF", "11:22:33:44:55:66"}) { // the other device's page, then the Tivoo's
            LightNewCustomBean kept = new LightNewCustomBean();
            kept.setBluetooth_address(address);
            kept.setData("[]");
            kept.save();
        }
        LightCommonMainFragment main = openLightTab("Tivoo");
        tapOnWindow(((TabLayout) main.getView().findViewById(R.id.tl_title)).getTabAt(4).view);
        LightCustomFragment custom = page(main, LightCustomFragment.class);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the pager turns to it
        android.view.View window = custom.getView().getRootView();
        window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888))); // a frame: the pager's turn lands only when the window is drawn
        tapOnWindow(custom.getView().findViewById(R.id.iv_del));
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertTrue(sent().contains("b1 03 00"));
        assertEquals(List.of("AA:BB:CC:DD:EE:FF"), SQLite.select().from(LightNewCustomBean.class).where(LightNewCustomBean_Table.index.eq(0)).queryList()
                .stream().map(LightNewCustomBean::getBluetooth_address).collect(java.util.stream.Collectors.toList()));
    }

    /** J37: on a 64-pixel Wi-Fi device the custom picture page's second page button shows that page on the device, through the server. */
    @Test
    public void customPageButtonSwitchesAWifiDevicesPage() throws Exception {
        HomeActivity activity = startHomeWithWifiDevice(server, com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction.DeviceTypeEnum.AstroToo);
        ((BottomNavigationView) activity.findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        LightCustom64Fragment custom = page(top(), LightCustom64Fragment.class);
        custom.getView().findViewById(R.id.iv_page_2).performClick();
        apiserver.ChannelCommands channels = server.group(apiserver.ChannelCommands.class);
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "CustomPageIndex", 0) != null));
        assertEquals(1, channels.setting("WIFI-1", "CustomPageIndex", 0).getIntValue("CustomPageIndex"));
    }

    /** Choosing a page's tab switches the device to that page's mode; the clock tab sends the clock colour command. */
    @Test
    public void tabsSwitchTheDeviceMode() throws Exception {
        LightCommonMainFragment main = openLightTab("Tivoo");
        // the lyric page's preview text reads on the dark band the code paints under it
        android.widget.TextView preview = page(main, LightLyricFragment.class).getView().findViewById(R.id.tv_text);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(preview.getCurrentTextColor(), android.graphics.Color.parseColor("#272727")) >= 4.5);
        TabLayout tabs = main.getView().findViewById(R.id.tl_title);
        tabs.getTabAt(2).select();
        idle();
        assertEquals("[45 02]", sent().toString());
        tabs.getTabAt(0).select();
        idle();
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.size() == 1 && commands.get(0).startsWith("45 00"));
    }

    /** A finger's swipe back from the first page (the clock) wraps round to the last page, the lyric page, whose mode alone goes out. */
    @Test
    @Config(qualifiers = "w360dp-h740dp-xhdpi")
    public void swipeBackFromTheFirstPageSendsTheLastPagesModeOnly() throws Exception {
        LightCommonMainFragment main = openLightTab("Tivoo");
        tapOnWindow(((TabLayout) main.getView().findViewById(R.id.tl_title)).getTabAt(0).view); // the clock's tab, chosen already
        sent();
        ViewPager pager = main.getView().findViewById(R.id.light_main_viewPager);
        android.view.View window = pager.getRootView();
        int[] at = new int[2];
        pager.getLocationInWindow(at);
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) { // the finger goes down near the page's top and is drawn 500 px to the right
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : i == 11 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 20, action, at[0] + 50 + Math.min(i, 10) * 50, at[1] + 40, 0));
        }
        for (int frame = 0; frame < 20; frame++) { // the pager settles frame by frame
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            window.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(),
                    android.graphics.Bitmap.Config.ARGB_8888)));
        }
        assertEquals("[45 06]", sent().toString());
        assertTrue(((LightMainAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof LightLyricFragment);
    }

    /** The page chosen is kept for the device: the light tab built again opens on it without switching the device (only its queries go out). */
    @Test
    public void rebuiltTabOpensOnTheKeptPageSilently() throws Exception {
        LightCommonMainFragment main = openLightTab("Tivoo");
        ((TabLayout) main.getView().findViewById(R.id.tl_title)).getTabAt(4).select();
        idle();
        assertEquals("[45 05]", sent().toString());
        EventBusUtils.post(new BlueChangeDeviceEvent());
        idle();
        LightCommonMainFragment rebuilt = top();
        assertTrue(rebuilt != main);
        ViewPager pager = rebuilt.getView().findViewById(R.id.light_main_viewPager);
        assertTrue(rebuilt.getChildFragmentManager().getFragments().toString(),
                ((LightMainAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()) instanceof LightCustomFragment);
        List<String> commands = sent();
        assertTrue(commands.toString(), commands.stream().noneMatch(c -> c.startsWith("45")));
    }

    /** With the link dropped, the custom page's page button tells that no device is connected and stays on its page. */
    @Test
    public void customPageButtonWithoutDeviceTellsSo() throws Exception {
        LightCustomFragment custom = page(openLightTab("Tivoo"), LightCustomFragment.class);
        SppService.getInstance().disconnect();
        idle();
        custom.getView().findViewById(R.id.iv_page_2).performClick();
        idle();
        assertEquals(custom.getString(R.string.device_not_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(0, LightMakeNewModel.getInstance().getIndex());
    }
}
