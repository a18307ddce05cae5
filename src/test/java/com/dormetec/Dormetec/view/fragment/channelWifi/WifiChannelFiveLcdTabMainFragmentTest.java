package com.dormetec.Dormetec.view.fragment.channelWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.event.device.DeviceChangeEvent;
import com.dormetec.Dormetec.view.fragment.myClock.WifiClockTestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.WifiSysSettingsFragment;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysSettingsAdapter;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockAddFragment;

import apiserver.ChannelSelectCommands;
import apiserver.FiveLcdCommands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The five-screen LCD device's pages. */
@RunWith(RobolectricTestRunner.class)
public class WifiChannelFiveLcdTabMainFragmentTest extends WifiClockTestSupport {
    /** J50: on a five-screen device the device tab holds its pages; the RGB page keeps the chosen light (the border) on the server. */
    @Test
    public void rgbPageKeepsTheChosenLight() throws Exception {
        startHomeWithWifiDevice(server);
        DeviceFunction.DeviceTypeEnum.setDeviceMode(DeviceFunction.DeviceTypeEnum.Lcd5Wifi);
        EventBusUtils.post(new DeviceChangeEvent());
        idle();
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        WifiChannelFiveLcdTabMainFragment tabs = top();
        tabs.getView().findViewById(R.id.tv_tab_rgb).performClick();
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetRGBInfo")));
        idle();
        tabs.getView().findViewById(R.id.tv_light_border).performClick();
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "RGBInfo", 0) != null));
        assertEquals(1, channels.setting("WIFI-1", "RGBInfo", 0).getIntValue("SelectLightIndex"));
    }

    /** J50: the RGB page's colour, its picker's loop check tapped by finger and OK, is kept cycling on the server. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void pickedLoopIsKept() throws Exception {
        startFiveLcd();
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        WifiChannelFiveLcdTabMainFragment tabs = top();
        tapOnWindow(tabs.getView().findViewById(R.id.tv_tab_rgb));
        assertTrue(waitFor(() -> server.commands().contains("Channel/GetRGBInfo")));
        idle();
        tapOnWindow(tabs.getView().findViewById(R.id.tv_color));
        Dialog picker = dialogWith(R.id.iv_loop_check);
        tapOnWindow(picker.findViewById(R.id.iv_loop_check));
        tapOnWindow(picker.findViewById(R.id.tv_ok));
        assertTrue(waitFor(() -> channels.setting("WIFI-1", "RGBInfo", 0) != null));
        assertEquals(1, channels.setting("WIFI-1", "RGBInfo", 0).getIntValue("ColorCycle"));
    }

    /** Starts the program with the Wi-Fi device a five-screen device by its list entry. */
    private void startFiveLcd() throws Exception {
        startHomeWithWifiDevice(server, DeviceFunction.DeviceTypeEnum.Lcd5Wifi);
    }

    /** A five-screen clock of the server's store, in its classify 1. */
    private int fiveLcdClock(String name) {
        int clock = channels.addStoreClock(name, 0);
        channels.store.get(clock).put("FiveLcd", 1);
        channels.store.get(clock).put("ClassifyId", 1);
        return clock;
    }

    /**
     * J50: the device tab lists the five-screen device's own clocks from the server, under their title, each
     * clock's name whole on the window; a clock's delete icon, confirmed, takes it off the server; a clock of its
     * store, added on the clock's page, joins them on the server.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void storeClockJoinsMyClocks() throws Exception {
        FiveLcdCommands lcd = server.group(FiveLcdCommands.class);
        lcd.classifies.add(JSON.parseObject("{'ClassifyId':1,'ClassifyName':'Big'}"));
        int other = fiveLcdClock("Other");
        int mine = fiveLcdClock("Mine");
        lcd.device("WIFI-1").myClocks.add(mine);
        startFiveLcd();
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        WifiChannelFiveLcdTabMainFragment tabs = top();
        WifiChannelFiveLcdMyClockFragment page = (WifiChannelFiveLcdMyClockFragment) tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WifiChannelFiveLcdMyClockFragment).findFirst().get();
        RecyclerView all = page.getView().findViewById(R.id.rv_all);
        BaseQuickAdapter<?, ?> shown = (BaseQuickAdapter<?, ?>) all.getAdapter();
        assertTrue(waitFor(() -> shown.getData().size() == 1 && ((ClockListItem) shown.getData().get(0)).getClockId() == mine));
        assertTrue(waitFor(() -> all.getChildCount() == 1));
        TextView name = all.getChildAt(0).findViewById(R.id.textView_3);
        Rect whole = new Rect();
        assertTrue(name.getGlobalVisibleRect(whole) && whole.height() == name.getHeight() && name.getText().toString().equals("Mine"));
        int[] title = new int[2];
        page.getView().findViewById(R.id.tv_all_title).getLocationInWindow(title);
        assertTrue(title[1] < whole.top);
        tapOnWindow(all.getChildAt(0).findViewById(R.id.deleteView)); // its delete icon, confirmed, takes it off the server
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertTrue(waitFor(() -> lcd.device("WIFI-1").myClocks.isEmpty()));
        tapOnWindow(page.getView().findViewById(R.id.iv_add_all));
        WifiChannelFiveLcdStoreFragment store = top();
        RecyclerView clocks = row(store.getView().findViewById(R.id.rv_list), 0).findViewById(R.id.recycle);
        row(clocks, 0).findViewById(R.id.tv_title).performClick();
        MyClockAddFragment add = top();
        add.getView().findViewById(R.id.tv_add).performClick();
        assertTrue(waitFor(() -> lcd.device("WIFI-1").myClocks.contains(other)));
    }

    /**
     * J44: the five-screen device's start-up clock is chosen in the clock groups of its store: a
     * group opens its classify page, whose tapped clock the server keeps as the start-up clock; a clock's
     * cover opens its settings.
     */
    @Test
    public void classifyPageChoosesTheStartUpClock() throws Exception {
        server.group(FiveLcdCommands.class).classifies.add(JSON.parseObject("{'ClassifyId':1,'ClassifyName':'Big'}"));
        fiveLcdClock("First");
        int chosen = fiveLcdClock("Second");
        startFiveLcd();
        Dialog note = dialogWith(R.id.tv_close); // the gallery tab's once-shown note: Close, 48 dp, in its white card
        View close = note.findViewById(R.id.tv_close);
        Rect card = new Rect();
        Rect shown = new Rect();
        note.findViewById(R.id.cl_root_layout).getGlobalVisibleRect(card);
        assertTrue(close.getGlobalVisibleRect(shown) && card.contains(shown) && close.getHeight() == Math.round(48 * close.getResources().getDisplayMetrics().density));
        tapOnWindow(close);
        assertFalse(note.isShowing());
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(0);
        top().getView().findViewById(R.id.cl_setting_bg_layout).performClick();
        WifiSysSettingsFragment settings = top();
        RecyclerView rows = settings.getView().findViewById(R.id.rv_list);
        WifiSysSettingsAdapter items = (WifiSysSettingsAdapter) rows.getAdapter();
        int lcdClock = 0;
        while (items.getData().get(lcdClock).getItemType() != 27) {
            lcdClock++;
        }
        items.getOnItemClickListener().onItemClick(items, rows, lcdClock);
        top().getView().findViewById(R.id.svLogo).performClick();
        WifiChannelFiveLcdAllFragment groups = top();
        row(groups.getView().findViewById(R.id.rv_list), 0).findViewById(R.id.show_clock_item_tv_name).performClick();
        WifiClockClassifyFragment classify = top();
        tapOnWindow(row(classify.getView().findViewById(R.id.rv), 0).findViewById(R.id.iv_cover));
        assertTrue(waitFor(() -> top() instanceof WifiChannelClockSettingFragment));
        home.get().onBackPressed();
        assertTrue(waitFor(() -> top() == classify));
        row(classify.getView().findViewById(R.id.rv), 1).findViewById(R.id.tv).performClick();
        assertTrue(waitFor(() -> server.group(ChannelSelectCommands.class).config("WIFI-1") != null
                && server.group(ChannelSelectCommands.class).config("WIFI-1").getIntValue("StartUpClockId") == chosen));
    }
    /** J50: the device's screen set shows on its clocks page as a row with its name and its five screens; its select icon shows it on the device. */
    @Test
    public void screenSetShowsItsNameAndScreens() throws Exception {
        FiveLcdCommands.Device device = server.group(FiveLcdCommands.class).device("WIFI-1");
        device.sets.add(JSON.parseObject("{'LcdIndependence':1,'LcdList':[{'LcdSelectIndex':0},{'LcdSelectIndex':1},{'LcdSelectIndex':2},{'LcdSelectIndex':3},{'LcdSelectIndex':4}]}"));
        startFiveLcd();
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        WifiChannelFiveLcdMyClockFragment page = (WifiChannelFiveLcdMyClockFragment) ((WifiChannelFiveLcdTabMainFragment) top()).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WifiChannelFiveLcdMyClockFragment).findFirst().get();
        RecyclerView sets = page.getView().findViewById(R.id.rv_single);
        assertTrue(waitFor(() -> sets.getAdapter().getItemCount() == 1));
        View set = row(sets, 0);
        assertEquals(page.getString(R.string.wifi_channel_five_lcd_merge_single_adapter_value, 1), ((android.widget.TextView) set.findViewById(R.id.textView_3)).getText().toString());
        assertEquals(5, ((RecyclerView) set.findViewById(R.id.recyclerView_3)).getAdapter().getItemCount());
        sets.requestLayout(); // back in its place on the window after row's measuring
        idle();
        tapOnWindow(sets.getChildAt(0).findViewById(R.id.selectView)); // its select icon shows the set on the device
        assertTrue(waitFor(() -> device.channelType == 1 && device.lcdIndependence == 1));
    }

    /** J50: a screen of a set tapped by finger opens the channel's clocks; the clock tapped there shows in that screen of the set on coming back. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void pickedClockShowsInItsScreen() throws Exception {
        FiveLcdCommands.Device device = server.group(FiveLcdCommands.class).device("WIFI-1");
        device.sets.add(JSON.parseObject("{'LcdIndependence':1,'LcdList':[{'LcdSelectIndex':0},{'LcdSelectIndex':1},{'LcdSelectIndex':2},{'LcdSelectIndex':3},{'LcdSelectIndex':4}]}"));
        server.group(apiserver.ClockStoreCommands.class).classifies.add(JSON.parseObject("{'ClassifyId':1,'ClassifyName':'Big'}"));
        int clock = fiveLcdClock("Picked");
        startFiveLcd();
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        WifiChannelFiveLcdMyClockFragment page = (WifiChannelFiveLcdMyClockFragment) ((WifiChannelFiveLcdTabMainFragment) top()).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WifiChannelFiveLcdMyClockFragment).findFirst().get();
        RecyclerView sets = page.getView().findViewById(R.id.rv_single);
        assertTrue(waitFor(() -> sets.getChildCount() == 1 && ((RecyclerView) sets.getChildAt(0).findViewById(R.id.recyclerView_3)).getChildCount() == 5));
        tapOnWindow(((RecyclerView) sets.getChildAt(0).findViewById(R.id.recyclerView_3)).getChildAt(0));
        assertTrue(waitFor(() -> top() instanceof WifiChannelMainFragment));
        RecyclerView groups = top().getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> groups.getChildCount() == 1 && ((RecyclerView) groups.getChildAt(0).findViewById(R.id.h_recyclerview)).getChildCount() == 1));
        tapOnWindow(((RecyclerView) groups.getChildAt(0).findViewById(R.id.h_recyclerview)).getChildAt(0).findViewById(R.id.preview));
        assertTrue(waitFor(() -> device.sets.get(0).getJSONArray("LcdList").getJSONObject(0).getIntValue("LcdClockId") == clock));
        home.get().onBackPressed();
        assertTrue(waitFor(() -> ((com.dormetec.Dormetec.http.response.channel.wifi.LcdListItem) ((BaseQuickAdapter<?, ?>) ((RecyclerView) sets.getChildAt(0)
                .findViewById(R.id.recyclerView_3)).getAdapter()).getData().get(0)).getLcdClockId() == clock));
    }

    /**
     * J54: on a five-screen device a cycle rule added on the plan page (Add cycle, the device's screen set picked
     * in its clocks page, Save) brings back the home tabs, and the plan's card shows the set's five screens whole.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void playPlanRuleShowsItsFiveScreens() throws Exception {
        server.group(FiveLcdCommands.class).device("WIFI-1").sets.add(JSON.parseObject("{'LcdIndependence':1,'LcdList':[{'LcdSelectIndex':0},"
                + "{'LcdSelectIndex':1},{'LcdSelectIndex':2},{'LcdSelectIndex':3},{'LcdSelectIndex':4}]}"));
        startFiveLcd();
        BottomNavigationView bar = home.get().findViewById(R.id.home_bottomNavigationBar);
        bar.setSelectedItemId(1);
        WifiChannelFiveLcdTabMainFragment tabs = top();
        tapOnWindow(tabs.getView().findViewById(R.id.tv_tab_plan));
        View plan = tabs.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.dormetec.Dormetec.view.fragment.myClock.MyClockPlayPlanFragment).findFirst().get().getView();
        View add = plan.findViewById(R.id.ll_cycle_add).findViewById(R.id.iv_add_icon);
        add.requestRectangleOnScreen(new android.graphics.Rect(0, 0, add.getWidth(), add.getHeight()), true); // the page scrolled to it
        tapOnWindow(add);
        com.dormetec.Dormetec.view.fragment.myClock.playplan.MyClockPlayPlanEditFragment edit = top();
        tapOnWindow(edit.getView().findViewById(R.id.cl_select_clock));
        RecyclerView sets = ((WifiChannelFiveLcdMyClockFragment) top()).getView().findViewById(R.id.rv_single);
        assertTrue(waitFor(() -> sets.getChildCount() == 1));
        tapOnWindow(sets.getChildAt(0));
        assertTrue(waitFor(() -> top() == edit));
        View name = edit.getView().findViewById(R.id.tv_clock_name), arrow = edit.getView().findViewById(R.id.iv_arrow);
        Rect n = new Rect(), a = new Rect();
        assertTrue(name.getGlobalVisibleRect(n) && arrow.getGlobalVisibleRect(a) && !Rect.intersects(n, a) && a.height() == arrow.getHeight()); // the set's name and its arrow apart, whole
        tapOnWindow(edit.getView().findViewById(R.id.iv_save));
        assertTrue(waitFor(() -> top() == tabs && bar.isShown()));
        RecyclerView screens = plan.findViewById(R.id.rv_current_preview);
        assertTrue(waitFor(() -> screens.isShown() && screens.getChildCount() == 5));
        for (int i = 0; i < 5; i++) {
            View screen = screens.getChildAt(i);
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(screen.getGlobalVisibleRect(shown) && screen.getWidth() > 0);
            assertEquals(screen.getHeight(), shown.height());
        }
    }

    /** A picture chosen for a custom clock on its settings page (its card in the device tab's clocks) is sent once, as that page's picture. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void customClockSettingsSendTheChosenPictureOnce() throws Exception {
        int custom = channels.addStoreClock("Custom", 3);
        channels.store.get(custom).put("FiveLcd", 1);
        server.group(FiveLcdCommands.class).device("WIFI-1").myClocks.add(custom);
        startFiveLcd();
        openTheOnlyClocksSettings();
        assertTrue(waitFor(() -> top() instanceof WifiChannelClockSettingFragment && server.commands().contains("Channel/GetCustomList")));
        idle();
        com.dormetec.Dormetec.bean.cloud.PixelBean chosen = new com.dormetec.Dormetec.bean.cloud.PixelBean();
        chosen.setFileID("picture-1");
        EventBusUtils.postSticky(new com.dormetec.Dormetec.event.LightMakeSelectEvent(chosen)); // without the mend this post never returns
        assertTrue(waitFor(() -> channels.device("WIFI-1").settings.get("CustomList/" + custom + "/0").getJSONArray("CustomList").size() == 1));
        idle();
        assertEquals("picture-1", channels.device("WIFI-1").settings.get("CustomList/" + custom + "/0").getJSONArray("CustomList").getJSONObject(0).getString("FileId"));
        assertEquals(1, server.commands().stream().filter("Channel/SetCustom"::equals).count());
    }

    /** An album of the user's own, opened from its card in the device tab's clocks, is renamed on the server by its panel's rename button. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void albumPanelsRenameButtonRenamesTheAlbum() throws Exception {
        int album = channels.addStoreClock("Album", 34);
        channels.store.get(album).put("FiveLcd", 1);
        server.group(FiveLcdCommands.class).device("WIFI-1").myClocks.add(album);
        startFiveLcd();
        channels.store.get(album).put("UserId", server.findUser("wifi@b.com").id);
        openTheOnlyClocksSettings();
        assertTrue(waitFor(() -> top() instanceof WifiChannelClockSettingFragment && top().getView().findViewById(R.id.rename_iv) != null));
        View rename = top().getView().findViewById(R.id.rename_iv);
        rename.requestRectangleOnScreen(new Rect(0, 0, rename.getWidth(), rename.getHeight()), true);
        idle();
        tapOnWindow(rename);
        Dialog dialog = dialogWith(R.id.txt_edit);
        assertEquals("Album", ((TextView) dialog.findViewById(R.id.txt_edit)).getText().toString());
        ((TextView) dialog.findViewById(R.id.txt_edit)).setText("Trip");
        tapOnWindow(dialog.findViewById(R.id.btn_pos));
        assertTrue(waitFor(() -> "Trip".equals(channels.store.get(album).getString("ClockName"))));
    }

    /** The device tab's clocks shown, and the card of the one clock there tapped, which opens its settings page. */
    private void openTheOnlyClocksSettings() throws Exception {
        ((BottomNavigationView) home.get().findViewById(R.id.home_bottomNavigationBar)).setSelectedItemId(1);
        WifiChannelFiveLcdMyClockFragment page = (WifiChannelFiveLcdMyClockFragment) ((WifiChannelFiveLcdTabMainFragment) top()).getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WifiChannelFiveLcdMyClockFragment).findFirst().get();
        RecyclerView all = page.getView().findViewById(R.id.rv_all);
        assertTrue(waitFor(() -> all.getChildCount() == 1));
        tapOnWindow(all.getChildAt(0).findViewById(R.id.clockCoverImageView));
    }
}
