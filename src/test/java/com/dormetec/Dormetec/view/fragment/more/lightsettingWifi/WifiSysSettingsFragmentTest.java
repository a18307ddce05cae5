package com.dormetec.Dormetec.view.fragment.more.lightsettingWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.more.lightsettingWifi.adapter.WifiSysSettingsAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;
import apiserver.SysCommands;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class WifiSysSettingsFragmentTest extends AppTestSupport {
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
        tabs.setSelectedItemId(0);
        top().getView().findViewById(R.id.cl_setting_bg_layout).performClick();
        WifiSysSettingsFragment settings = top();
        RecyclerView items = settings.getView().findViewById(R.id.rv_list);
        WifiSysSettingsAdapter adapter = (WifiSysSettingsAdapter) items.getAdapter();
        int position = 0;
        while (adapter.getData().get(position).getItemType() != 5) {
            position++;
        }
        // The row as the list binds it.
        com.chad.library.adapter.base.BaseViewHolder row = adapter.createViewHolder(items, adapter.getItemViewType(position));
        adapter.bindViewHolder(row, position);
        View timeSwitch = row.itemView.findViewById(R.id.item_switch);
        int next = adapter.getData().get(position).getTime24Flag() == 1 ? 0 : 1;
        timeSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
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
        adapter.getOnItemClickListener().onItemClick(adapter, items, position); // the row's tap
        WifiSysLockScreenFragment lock = top();
        assertTrue(lock.getView().findViewById(R.id.cl_screensaver_layout).isShown());
        RecyclerView timeouts = lock.getView().findViewById(R.id.rv_list);
        timeouts.findViewHolderForAdapterPosition(2).itemView.performClick(); // three minutes
        home.get().findViewById(R.id.image_base_add).performClick();
        assertTrue(waitFor(() -> server.group(SysCommands.class).conf("WIFI-1").getIntValue("LockScreenTime") == 180));
    }
}
