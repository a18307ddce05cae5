package com.dormetec.Dormetec.view.fragment.channelWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.event.device.DeviceChangeEvent;
import com.dormetec.Dormetec.view.fragment.myClock.WifiClockTestSupport;
import com.google.android.material.bottomnavigation.BottomNavigationView;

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
}
