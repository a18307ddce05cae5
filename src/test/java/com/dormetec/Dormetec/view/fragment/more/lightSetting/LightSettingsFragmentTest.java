package com.dormetec.Dormetec.view.fragment.more.lightSetting;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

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

    /** A finger's tap: the app's switches tell their listeners only of a change the user touched. */
    static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
