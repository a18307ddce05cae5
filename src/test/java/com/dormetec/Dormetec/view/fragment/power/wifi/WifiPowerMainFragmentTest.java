/*
 * Seeds two power schedules for the device "WIFI-1", both disabled, then opens the power page from
 * the home screen. The test checks that the first row shows "07:30". It then presses that row's
 * switch and expects the server's copy of only the first schedule to become enabled. stored is the
 * same list the server holds, so the asserts read the server's state directly.
 */
package com.dormetec.Dormetec.view.fragment.power.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;
import apiserver.PowerOnCommands;

import com.alibaba.fastjson.JSONObject;
import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiPowerMainFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Time is in seconds, and RepeatArray has seven flags with the first five set. EnableFlag
     * starts at 0, so a change to 1 can only come from the switch.
     */
    private static JSONObject schedule(int id, int seconds, int on) {
        JSONObject schedule = new JSONObject();
        schedule.put("PowerOnId", id);
        schedule.put("Time", seconds);
        schedule.put("PowerOnFlag", on);
        schedule.put("RepeatArray", Arrays.asList(1, 1, 1, 1, 1, 0, 0));
        schedule.put("EnableFlag", 0);
        return schedule;
    }

    /** J121: a Wi-Fi device's power schedule page lists the device's on/off times from the server; a schedule's switch turns it on there. */
    @Test
    public void schedulesAreListedAndSwitchedOn() throws Exception {
        // 7 * 3600 + 30 * 60 = 27000 seconds, which the page shows as "07:30". The list is a
        // mutable ArrayList so that the server can change the schedules in place.
        List<JSONObject> stored = new ArrayList<>(Arrays.asList(schedule(1, 7 * 3600 + 30 * 60, 1), schedule(2, 23 * 3600, 0)));
        server.group(PowerOnCommands.class).schedules.put("WIFI-1", stored);
        JumpControl.create().openPower(startHomeWithWifiDevice(server));
        WifiPowerMainFragment page = top();
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Measuring and laying out the list creates its rows, so getChildAt(0) is the first
        // schedule.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("07:30", ((TextView) list.getChildAt(0).findViewById(R.id09.luck_record_adapter_text_2)).getText().toString());
        View sw = list.getChildAt(0).findViewById(R.id09.switchButton_2);
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent; the test relies on it alone to make the switch report a
        // change.
        sw.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(waitFor(() -> stored.get(0).getIntValue("EnableFlag") == 1));
        // The second schedule's switch was not touched, so its flag stays 0.
        assertEquals(0, stored.get(1).getIntValue("EnableFlag"));
    }
}
