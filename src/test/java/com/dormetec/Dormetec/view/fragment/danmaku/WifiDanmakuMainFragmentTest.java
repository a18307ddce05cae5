package com.dormetec.Dormetec.view.fragment.danmaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.enums.HomeBeanType;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WifiDanmakuMainFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** A Wi-Fi photo frame (its list entry's DeviceType) has the danmaku tile; a text typed and sent there goes out as the device's danmaku. */
    @Test
    public void photoFrameDanmakuIsSent() throws Exception {
        startHomeWithWifiDevice(server, DeviceFunction.DeviceTypeEnum.PhotoFrameWifi);
        WifiDanmakuMainFragment page = openTile(HomeBeanType.HomeDanmaku);
        ((EditText) page.getView().findViewById(R.id.et_context)).setText("hello");
        // the send button reads on its dark ground and takes a finger
        android.widget.TextView send = page.getView().findViewById(R.id.tv_send);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(send.getCurrentTextColor(), android.graphics.Color.parseColor("#2A303C")) >= 4.5);
        assertTrue(send.getHeight() >= 48 * send.getResources().getDisplayMetrics().density);
        tapOnWindow(send);
        assertTrue(waitFor(() -> server.commands().contains("Danmaku/SendText")));
    }

    /** A send that does not reach the server leaves the typed text for another try. */
    @Test
    public void failedDanmakuKeepsTheText() throws Exception {
        startHomeWithWifiDevice(server, DeviceFunction.DeviceTypeEnum.PhotoFrameWifi);
        WifiDanmakuMainFragment page = openTile(HomeBeanType.HomeDanmaku);
        EditText text = page.getView().findViewById(R.id.et_context);
        text.setText("hello");
        server.stop();
        tapOnWindow(page.getView().findViewById(R.id.tv_send));
        assertTrue(waitFor(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("hello", text.getText().toString());
    }
}
