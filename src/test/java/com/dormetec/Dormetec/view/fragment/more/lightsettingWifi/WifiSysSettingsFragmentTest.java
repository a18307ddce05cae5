/*
 * Robolectric tests that drive the Wi-Fi device's system settings page from the home screen and
 * check that each choice lands on the in-process ApiServer. Every test opens home with a Wi-Fi
 * device, selects bottom tab 0, clicks the settings card and then finds rows in the settings
 * RecyclerView by their item type. Sub-pages are left by clicking the home activity's
 * image_base_add view, after which the tests read the stored values from SysCommands' conf for
 * "WIFI-1" or ChannelCommands' settings. Server writes arrive asynchronously, so each check polls
 * with waitFor.
 */
package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysSettingsAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;
import apiserver.ChannelCommands;
import apiserver.SysCommands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WifiSysSettingsFragmentTest extends AppTestSupport {
    /**
     * JUnit builds a new test instance per test method, so each test gets its own server, and
     * stopServer ends it after that test.
     */
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J23: the discover page's settings card opens the Wi-Fi device's system settings; the 24-hour switch is stored on the server. */
    @Test
    public void timeFormatSwitchIsStoredOnTheServer() throws Exception {
        startHomeWithWifiDevice(server);
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        // Selecting the menu item with id 0 shows the page that holds the cl_setting_bg_layout
        // card clicked next.
        tabs.setSelectedItemId(0);
        top().getView().findViewById(R.id.cl_setting_bg_layout).performClick();
        WifiSysSettingsFragment settings = top();
        RecyclerView items = settings.getView().findViewById(R.id.rv_list);
        WifiSysSettingsAdapter adapter = (WifiSysSettingsAdapter) items.getAdapter();
        int position = 0;
        // This is a linear scan for the first row of item type 5, the time-format row. When no
        // such row exists, getData().get throws once position passes the end, and the test fails
        // there.
        while (adapter.getData().get(position).getItemType() != 5) {
            position++;
        }
        // The row as the list binds it.
        com.chad.library.adapter.base.BaseViewHolder row = adapter.createViewHolder(items, adapter.getItemViewType(position));
        // Creating and binding a holder by hand gives a bound row view without measuring or laying
        // out the RecyclerView.
        adapter.bindViewHolder(row, position);
        // The startup picture's row, which shows the picture, says what it is.
        int picture = adapter.getData().indexOf(adapter.getData().stream().filter(item -> item.getItemType() == 3).findFirst().get());
        com.chad.library.adapter.base.BaseViewHolder pictureRow = adapter.createViewHolder(items, adapter.getItemViewType(picture));
        adapter.bindViewHolder(pictureRow, picture);
        assertTrue(((TextView) pictureRow.getView(R.id.title_key_tv)).getText().length() > 0);
        View timeSwitch = row.itemView.findViewById(R.id.item_switch);
        // The expected value is the flip of the current flag: 1 becomes 0, and any other value
        // becomes 1.
        int next = adapter.getData().get(position).getTime24Flag() == 1 ? 0 : 1;
        // Only ACTION_DOWN is dispatched here, unlike toggle, which sends down and up. The
        // assertions below expect that single event to change and send the setting.
        timeSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Waiting for the key to appear comes first, because getIntValue on a missing key would
        // not show whether the write arrived.
        assertTrue(waitFor(() -> server.group(SysCommands.class).conf("WIFI-1").containsKey("Time24Flag")));
        assertEquals(next, server.group(SysCommands.class).conf("WIFI-1").getIntValue("Time24Flag"));
    }

    /** The Wi-Fi system settings' lock screen row opens the screensaver page, whose timeout chosen is stored on the server on leaving. */
    @Test
    public void lockScreenTimeIsStoredOnTheServer() throws Exception {
        startHomeWithWifiDevice(server);
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(0);
        top().getView().findViewById(R.id.cl_setting_bg_layout).performClick();
        RecyclerView items = top().getView().findViewById(R.id.rv_list);
        WifiSysSettingsAdapter adapter = (WifiSysSettingsAdapter) items.getAdapter();
        int position = 0;
        while (adapter.getData().get(position).getItemType() != 40) {
            position++;
        }
        // The adapter's click listener is called directly instead of clicking a view, so the row
        // need not be laid out.
        adapter.getOnItemClickListener().onItemClick(adapter, items, position); // the row's tap
        WifiSysLockScreenFragment lock = top();
        assertTrue(lock.getView().findViewById(R.id.cl_screensaver_layout).isShown());
        RecyclerView timeouts = lock.getView().findViewById(R.id.rv_list);
        // Position 2 is the three-minute choice, which the assertion below expects to be stored as
        // 180 seconds.
        timeouts.findViewHolderForAdapterPosition(2).itemView.performClick(); // three minutes
        // The timeout is only stored on leaving the page, so the leave click must come before the
        // server is checked.
        home.get().findViewById(R.id.image_base_add).performClick();
        assertTrue(waitFor(() -> server.group(SysCommands.class).conf("WIFI-1").getIntValue("LockScreenTime") == 180));
    }

    /** The screensaver page's first timeout row, labelled ten seconds, stores ten seconds. */
    @Test
    public void firstLockScreenRowStoresTenSeconds() throws Exception {
        // Type 40 is the lock screen row, the same one lockScreenTimeIsStoredOnTheServer finds by
        // hand.
        tapRow(openSettings(), 40);
        WifiSysLockScreenFragment lock = top();
        ((RecyclerView) lock.getView().findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        home.get().findViewById(R.id.image_base_add).performClick();
        assertTrue(waitFor(() -> server.group(SysCommands.class).conf("WIFI-1").containsKey("LockScreenTime")));
        assertEquals(10, server.group(SysCommands.class).conf("WIFI-1").getIntValue("LockScreenTime"));
    }

    /** The Wi-Fi device's system settings, opened from the discover page's settings card. */
    private WifiSysSettingsFragment openSettings() throws Exception {
        startHomeWithWifiDevice(server);
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tabs.setSelectedItemId(0);
        top().getView().findViewById(R.id.cl_setting_bg_layout).performClick();
        return top();
    }

    /** Taps the first row of that type, as the list binds it. */
    private static void tapRow(WifiSysSettingsFragment settings, int type) {
        RecyclerView items = settings.getView().findViewById(R.id.rv_list);
        WifiSysSettingsAdapter adapter = (WifiSysSettingsAdapter) items.getAdapter();
        int position = 0;
        while (adapter.getData().get(position).getItemType() != type) {
            position++;
        }
        adapter.getOnItemClickListener().onItemClick(adapter, items, position);
        // Idling runs the main-looper work the tap posted, so the page it opens is on top when the
        // caller calls top().
        idle();
    }

    /** Turns the page's switch as a tap does. */
    private static void toggle(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // idleFor advances the main looper's clock by one second, running tasks posted with delays
        // up to that long after the switch changes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * J23: the manual time zone row opens the search of the server's time zones; the zone found by
     * the typed name is stored on the server, as are the night view and timed shutdown that their
     * pages switch on, and the pixel style picked from the server's list.
     */
    @Test
    public void subPagesStoreTheirSettings() throws Exception {
        // Two styles, ids 1 and 2 named "Style 1" and "Style 2", are seeded before the page opens.
        // The style list later waits for exactly these two rows and expects picking the second to
        // store PixelStyleId 2.
        for (int id = 1; id <= 2; id++) {
            server.group(SysCommands.class).pixelStyles.add(com.alibaba.fastjson.JSON.parseObject("{\"StyleId\":" + id + ",\"StyleName\":\"Style " + id + "\"}"));
        }
        WifiSysSettingsFragment settings = openSettings();
        tapRow(settings, 10);
        // Tapping the type-10 row shows a WifiSysSelectDialog as the settings page's first child
        // fragment instead of a new page on top.
        WifiSysSelectDialog manual = (WifiSysSelectDialog) settings.getChildFragmentManager().getFragments().get(0);
        RecyclerView modes = manual.getView().findViewById(R.id.rv_list);
        modes.measure(0, 0);
        // A RecyclerView creates view holders only after layout. Without this 1080x1920 pass,
        // findViewHolderForAdapterPosition would return null.
        modes.layout(0, 0, 1080, 1920);
        // This picks the mode at position 1; the checks below expect TimeZoneMode 1 once the zone
        // is confirmed.
        modes.findViewHolderForAdapterPosition(1).itemView.performClick();
        tapRow(settings, 11);
        WifiSysTimeZoneSearchFragment zones = top();
        ((TextView) zones.getView().findViewById(R.id.et_search)).setText("berlin");
        zones.getView().findViewById(R.id.tv_search).performClick();
        RecyclerView found = zones.getView().findViewById(R.id.rv_list);
        // The search for "berlin" must return exactly one zone before row 0 is tapped, so that the
        // tap picks Europe/Berlin.
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 1));
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        zones.getView().findViewById(R.id.tv_confirm).performClick();
        // The failure message carries the stored conf and every command the server received, so a
        // miss shows what actually arrived.
        assertTrue(server.group(SysCommands.class).conf("WIFI-1") + " " + server.commands(),
                waitFor(() -> "Europe/Berlin".equals(server.group(SysCommands.class).conf("WIFI-1").getString("TimeZoneName"))));
        assertEquals("GMT+01:00", server.group(SysCommands.class).conf("WIFI-1").getString("TimeZoneValue"));
        assertEquals(1, server.group(SysCommands.class).conf("WIFI-1").getIntValue("TimeZoneMode"));

        tapRow(settings, 4);
        WifiNightViewFragment night = top();
        // Its load has ended when its times show: a switch turned before would be set back by it.
        assertTrue(waitFor(() -> ((TextView) night.getView().findViewById(R.id.tv_time_start)).length() > 0));
        toggle(night.getView().findViewById(R.id.ub_night));
        home.get().findViewById(R.id.image_base_add).performClick();
        // The night view setting is read at index 0 under "NightView". It stays null until the
        // page's save on leaving reaches the server.
        assertTrue(waitFor(() -> server.group(ChannelCommands.class).setting("WIFI-1", "NightView", 0) != null));
        assertEquals(1, server.group(ChannelCommands.class).setting("WIFI-1", "NightView", 0).getIntValue("OnOff"));
        // tapRow reads rows from the settings page's own view, so the next sub-page is opened only
        // after settings is back on top.
        assertTrue(waitFor(() -> top() == settings));

        tapRow(settings, 30);
        WifiSysShutdownFragment shutdown = top();
        // As with night view, the switch is turned only after the start time shows, once the
        // page's load can no longer reset it.
        assertTrue(waitFor(() -> ((TextView) shutdown.getView().findViewById(R.id.tv_time_start)).length() > 0));
        toggle(shutdown.getView().findViewById(R.id.ub_switch));
        home.get().findViewById(R.id.image_base_add).performClick();
        assertTrue(waitFor(() -> server.group(ChannelCommands.class).setting("WIFI-1", "OnOff", 0) != null));
        assertEquals(1, server.group(ChannelCommands.class).setting("WIFI-1", "OnOff", 0).getIntValue("OnOff"));

        // This is the same return-to-settings wait as after night view, needed before tapping the
        // type-38 pixel style row.
        assertTrue(waitFor(() -> top() == settings));
        tapRow(settings, 38);
        RecyclerView styles = top().getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) styles.getAdapter()).getData().size() == 2));
        styles.measure(0, 0);
        styles.layout(0, 0, 1080, 1920);
        // Checking the label first ensures the click below picks "Style 2" and not the first row.
        assertEquals("Style 2", ((TextView) styles.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        styles.findViewHolderForAdapterPosition(1).itemView.performClick();
        home.get().findViewById(R.id.image_base_add).performClick();
        assertTrue(waitFor(() -> server.group(SysCommands.class).conf("WIFI-1").getIntValue("PixelStyleId") == 2));
    }
}
