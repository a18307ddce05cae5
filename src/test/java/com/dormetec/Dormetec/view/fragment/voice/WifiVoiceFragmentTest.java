package com.dormetec.Dormetec.view.fragment.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import apiserver.ApiServer;
import apiserver.VoiceCommands;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class WifiVoiceFragmentTest extends AppTestSupport {
    /** A voice held on a Wi-Fi device's voice page is recorded, encoded to AAC by the native library and uploaded:
     *  the server gets ADTS frames (sync word fff). */
    @Test
    public void recordedVoiceIsEncodedAndUploaded() throws Exception {
        ApiServer server = ApiServer.start(0);
        microphonePlaysATone();
        try {
            HomeActivity home = startHomeWithWifiDevice(server);
            JumpControl.create().openVoice(home);
            WifiVoiceFragment page = top();
            View hold = page.getView().findViewById(R.id.start_tv);
            long now = SystemClock.uptimeMillis();
            hold.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(50);
            }
            hold.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
            List<byte[]> voices = server.group(VoiceCommands.class).voices;
            assertTrue(waitFor(() -> !voices.isEmpty()));
            assertEquals(0xfff, ((voices.get(0)[0] & 0xff) << 4) | ((voices.get(0)[1] & 0xf0) >> 4));
        } finally {
            ShadowAudioRecord.clearSource();
            server.stop();
        }
    }
}
