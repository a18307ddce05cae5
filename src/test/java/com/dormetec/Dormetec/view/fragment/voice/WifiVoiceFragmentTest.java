/*
 * Drives a Wi-Fi device's voice page against an ApiServer started by each test and checks what
 * reaches that server and what the page shows. The first test holds the record control while the
 * microphone plays a tone, then reads the uploaded voice's first bytes. The second test stores a
 * red work as the device's picture, refuses every Voice/SetPixel, posts a blue work and waits for
 * the page to show red again. Both tests stop their server in a finally block.
 */
package com.dormetec.Dormetec.view.fragment.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.NetworkPixelBeanEvent;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.codec.CloudPixelEncoder;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.control.JumpControl;

import com.alibaba.fastjson.JSONObject;

import apiserver.ApiServer;
import apiserver.VoiceCommands;

import java.util.Collections;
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
            // These 20 rounds of idle() and a 50 ms sleep let the recording run for about one
            // second of real time, which matches the ACTION_UP stamped one second after the down.
            for (int i = 0; i < 20; i++) {
                idle();
                Thread.sleep(50);
            }
            hold.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 1, 1, 0));
            // The list is fetched once and then polled by waitFor until the uploaded voice shows
            // up in it.
            List<byte[]> voices = server.group(VoiceCommands.class).voices;
            assertTrue(waitFor(() -> !voices.isEmpty()));
            // An ADTS frame opens with a 12-bit sync word: the whole first byte shifted left 4,
            // joined with the top nibble of the second. For bytes ff f1 this gives 0xff0 | 0xf =
            // 0xfff.
            assertEquals(0xfff, ((voices.get(0)[0] & 0xff) << 4) | ((voices.get(0)[1] & 0xf0) >> 4));
        } finally {
            // Resets the shadow recorder's audio source set up for this test, so later tests do
            // not record the tone.
            ShadowAudioRecord.clearSource();
            server.stop();
        }
    }

    /** A picture the device does not take (the server fails Voice/SetPixel) gives way on the page
     *  to the device's own picture again. */
    @Test
    public void pictureTheDeviceRefusesGivesWayToItsOwn() throws Exception {
        ApiServer server = ApiServer.start(0);
        try {
            JSONObject own = new JSONObject();
            // The red work's file id becomes the picture kept for device WIFI-1, which the page
            // shows when it opens.
            own.put("FileId", work(server, Color.RED).getFileID());
            server.group(VoiceCommands.class).pictures.put("WIFI-1", own);
            // Every set request fails with FAILED, so no new picture is ever taken by the device.
            server.registerUser("Voice/SetPixel", (call, answer) -> {
                throw new ApiServer.Refused(ApiServer.FAILED);
            });
            HomeActivity home = startHomeWithWifiDevice(server);
            JumpControl.create().openVoice(home);
            StrokeImageView shown = ((WifiVoiceFragment) top()).getView().findViewById(R.id.voice_pic);
            // centre returns 0 while no bitmap is shown, and 0 never equals opaque red, so this
            // wait lasts until the red picture is drawn.
            assertTrue(waitFor(() -> centre(shown) == Color.RED));
            EventBusUtils.postSticky(new NetworkPixelBeanEvent(work(server, Color.BLUE)));
            // The second Voice/GetPixel is the page asking again for the device's own picture
            // after the refused set.
            assertTrue(waitFor(() -> Collections.frequency(server.commands(), "Voice/GetPixel") == 2));
            assertTrue(waitFor(() -> centre(shown) == Color.RED));
        } finally {
            server.stop();
        }
    }

    /** A 16 x 16 work of one colour, its file on the server. */
    private static PixelBean work(ApiServer server, int color) throws Exception {
        // One byte each of red, green and blue for each of the 16 x 16 pixels: 768 bytes.
        byte[] rgb = new byte[16 * 16 * 3];
        for (int i = 0; i < rgb.length; i += 3) {
            rgb[i] = (byte) Color.red(color);
            rgb[i + 1] = (byte) Color.green(color);
            rgb[i + 2] = (byte) Color.blue(color);
        }
        PixelBean work = PixelBean.initWithMultiPixelData(rgb, 1, 1, 0, false);
        // The encoded work is saved on the server, and the returned id is what the page loads it
        // by.
        work.setFileID(server.saveFile(CloudPixelEncoder.encode(work)));
        return work;
    }

    /**
     * Reads the pixel at the middle of the shown bitmap. It returns 0 when the drawable is not a
     * bitmap, such as before any picture has loaded.
     */
    private static int centre(StrokeImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return 0;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }
}
