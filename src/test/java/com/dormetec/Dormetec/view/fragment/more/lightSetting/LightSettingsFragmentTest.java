package com.dormetec.Dormetec.view.fragment.more.lightSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LightSettingsFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J24: the discover page's settings card opens the Bluetooth device's settings; the 24-hour switch goes to the device. */
    @Test
    public void timeFormatSwitchReachesTheDevice() throws Exception {
        startLoggedIn(server);
        connectDevice("Pixoo");
        top().getView().findViewById(R.id.cl_setting_bg_layout).performClick();
        LightSettingsFragment settings = top();
        sent();
        boolean on = settings.time_type_checkBut.isChecked();
        tap(settings.time_type_checkBut);
        List<String> commands = sent();
        assertTrue(commands.contains(on ? "2d 00" : "2d 01"));
    }

    /**
     * The Bluetooth settings' auto-off times: the third choice (180) goes to the device and its word
     * is marked; each choice stands above its word, as the page's marking of the words implies.
     */
    @Test
    public void autoOffTimeReachesTheDevice() throws Exception {
        startLoggedIn(server);
        connectDevice("Pixoo");
        top().getView().findViewById(R.id.cl_setting_bg_layout).performClick();
        LightSettingsFragment settings = top();
        sent();
        settings.radiobut3.performClick();
        assertTrue(sent().stream().anyMatch(command -> command.endsWith("b4 00")));
        assertEquals(0xFFFF9900, settings.time3.getCurrentTextColor());
        View[] choices = {settings.radiobut1, settings.radiobut2, settings.radiobut3, settings.radiobut4, settings.radiobut5, settings.radiobut6};
        TextView[] words = {settings.time1, settings.time2, settings.time3, settings.time4, settings.time5, settings.time6};
        for (int i = 0; i < choices.length; i++) {
            assertEquals(centre(choices[i]), centre(words[i]), 2);
        }
    }

    private static int centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() / 2;
    }

    /** A finger's tap: the app's switches tell their listeners only of a change the user touched. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
