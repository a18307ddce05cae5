package com.dormetec.Dormetec.view.fragment.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import apiserver.ApiServer;
import apiserver.ToolsCommands;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StopwatchFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J119 (Wi-Fi): on a Wi-Fi device the stopwatch goes through the server: a running one shows as running, and the button stops it there. */
    @Test
    public void wifiStopwatchFollowsTheServer() throws Exception {
        Map<String, Integer> stopwatches = server.group(ToolsCommands.class).stopwatches;
        stopwatches.put("WIFI-1", 1);
        JumpControl.create().openStopwatch(startHomeWithWifiDevice(server));
        StopwatchFragment page = top();
        Button start = page.getView().findViewById(R.id.btn_tools_start);
        assertTrue(waitFor(() -> page.getString(2131954409).contentEquals(start.getText())));
        start.performClick();
        assertTrue(waitFor(() -> stopwatches.get("WIFI-1") == 0));
        assertEquals(page.getString(2131954408), start.getText().toString());
    }
}
