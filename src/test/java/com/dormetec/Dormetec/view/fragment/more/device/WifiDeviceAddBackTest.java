package com.dormetec.Dormetec.view.fragment.more.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.fragment.wifi.WifiConfigFragment_4;

import apiserver.ApiServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Wi-Fi set-up left on its last page. Its own class, as WifiDeviceAddTest: the Bluetooth layer keeps the adapter it first met. */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceAddBackTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** Back pressed while the set-up waits for the device's bind: the page lets the link and the bind's poll go, and the app runs on. */
    @Test
    public void backWhileTheSetUpWaitsLeavesIt() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            WifiDeviceAddTest.setUpToTheDevicesLink(() -> startLoggedIn(server));
            Thread.sleep(500); // the poll has asked the server once and waits for its next turn
            home.get().onBackPressed();
            assertTrue(WifiDeviceAddTest.step(() -> !(FragmentUtils.getTopFragment() instanceof WifiConfigFragment_4)));
            Thread.sleep(1500);
            assertEquals("[]", crashes.toString());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
