package com.dormetec.Dormetec.view.fragment.more.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.BleCodec;
import com.dormetec.Dormetec.bluetooth.BluetoothStream;
import com.dormetec.Dormetec.bluetooth.RfcommSocket;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.utils.AccountManager;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.view.custom.LoginTextView;
import com.dormetec.Dormetec.view.fragment.wifi.WifiConfigFragment_3;
import com.dormetec.Dormetec.view.fragment.wifi.WifiConfigFragment_4;
import com.dormetec.Dormetec.view.fragment.wifi.WifiConnectSuccessFragment;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockMainFragment;
import com.dormetec.Dormetec.view.fragment.myClock.MyClockTabMainFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import apiserver.ApiServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * A Wi-Fi device added from the device list, through the set-up pages. Its own class: the connecting page's dots
 * pulse without end, which leaves the main looper of this JVM unusable for idling.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiDeviceAddTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void stopServer() {
        server.stop();
    }

    /** J19: a Pixoo64 added from the empty Wi-Fi list: the set-up pages send the phone's Wi-Fi to the device found over BLE, and end when the device has bound itself to the account; the success page then stays until its button takes a logged-in user to the share-code page and on to the home, now the device's. */
    @Test
    public void wifiSetUpRunsToTheDevicesBind() throws Exception {
        setUpToTheDevicesLink(() -> startLoggedIn(server));
        InputStream sink = shadowOf(streamSocket()).getOutputStreamSink();
        int user = server.findUser("user@b.com").id;
        byte[] config = {4, 'H', 'o', 'm', 'e', 7, 's', 'e', 'c', 'r', 'e', 't', '1', (byte) user, (byte) (user >> 8), (byte) (user >> 16), (byte) (user >> 24)};
        String expected = ResourceUtils.bytesToHex(BleCodec.buildPacket(SppProc.CMD_TYPE.WIFI_CONFIG_BLE_COMMAND, config));
        StringBuilder written = new StringBuilder();
        assertTrue(step(() -> {
            try {
                byte[] more = new byte[sink.available()];
                written.append(ResourceUtils.bytesToHex(Arrays.copyOf(more, sink.read(more))));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return written.toString().contains(expected);
        }));
        // On the network the device binds itself to the user the packet named; the app takes it as its current device.
        bind(user, "WIFI-9");
        assertTrue(step(() -> "WIFI-9".equals(AccountManager.getInstance().getCurrentDeviceId())));
        // The success page shows its words while the user reads them (a second), and stays.
        WifiConnectSuccessFragment success = (WifiConnectSuccessFragment) FragmentUtils.getTopFragment();
        long read = System.currentTimeMillis() + 1000;
        step(() -> System.currentTimeMillis() > read);
        assertTrue(success.isVisible());
        TextView words = success.getView().findViewById(R.id.wifi_device_ok_text_2);
        assertTrue(words.isShown() && words.getText().toString().startsWith(success.getString(R.string.wifi_config_ok_text_2)));
        // Its button: the share-code page over the home, whose tabs are then the new device's.
        tap(success.getView().findViewById(R.id.connect_success_button));
        assertTrue(step(() -> FragmentUtils.getTopFragment() instanceof WifiShareCodeFragment && FragmentUtils.getTopFragment().isVisible()));
        tap(FragmentUtils.getTopFragment().getView().findViewById(R.id.share_code_ok));
        assertTrue(step(FragmentUtils::isAtRoot));
        BottomNavigationView tabs = home.get().findViewById(R.id.home_bottomNavigationBar);
        tap(tabs.findViewById(1)); // the light tab
        assertTrue(step(() -> FragmentUtils.getTopFragment() instanceof MyClockTabMainFragment || FragmentUtils.getTopFragment() instanceof MyClockMainFragment));
    }

    /** Through the empty Wi-Fi list's Pixoo64 set-up, the phone on "Home", to the last page, where the device found over BLE has taken the link. */
    static void setUpToTheDevicesLink(Runnable logIn) throws Exception {
        Application app = GlobalApplication.getInstance();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("Home");
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        logIn.run();
        tapOnWindow(top().getView().findViewById(R.id.cl_add_device_bg_layout)); // a finger closes the home's first-login guides on the way
        DeviceListFragment list = top();
        idle();
        RecyclerView types = ((WifiDeviceListFragment) list.fragments.get(1)).getView().findViewById(R.id.wifi_device_add_list);
        types.measure(0, 0);
        types.layout(0, 0, 1080, 1920);
        types.findViewHolderForAdapterPosition(5).itemView.performClick(); // Pixoo64
        top().getView().findViewById(R.id.wifi_config_2_hint_next).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        WifiConfigFragment_3 credentials = top();
        assertEquals("Home", ((LoginTextView) credentials.getView().findViewById(R.id.ssidText)).getText().toString());
        ((TextView) credentials.getView().findViewById(R.id.WifiPassword).findViewById(R.id.textView)).setText("secret1");
        Thread.sleep(400); // the tap comes after the page's own permission check (300 ms apart at least)
        // The connecting page's dots pulse without end, so from here the main looper is stepped, not idled.
        credentials.getView().findViewById(R.id.wifi_config_3_next).performClick();
        assertTrue(FragmentUtils.getTopFragment() instanceof WifiConfigFragment_4);
        // The device advertises itself over BLE and takes the link.
        assertTrue(step(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty()));
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("22:33:44:55:66:77");
        shadowOf(found).setName("Di-Da");
        shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(found, -50, new byte[0]);
        assertTrue(step(() -> streamSocket() != null));
    }

    /** A finger's tap where the window shows the view, as tapOnWindow taps, without idling the main looper. */
    private static void tap(View view) throws InterruptedException {
        assertTrue(step(() -> view.isShown() && view.isLaidOut()));
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0));
        }
    }

    /** Runs the main looper's tasks one by one until the condition holds (at most 30 s). */
    static boolean step(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        return condition.getAsBoolean();
    }

    /** The socket of the set-up's Bluetooth link, once it is made. */
    private static BluetoothSocket streamSocket() {
        try {
            Field connection = BluetoothStream.class.getDeclaredField("connection");
            connection.setAccessible(true);
            Object link = connection.get(BluetoothStream.getInstance());
            Field socket = RfcommSocket.class.getDeclaredField("socket");
            socket.setAccessible(true);
            return link == null ? null : (BluetoothSocket) socket.get(link);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The device, on the network, binds itself to a user. */
    private void bind(int user, String device) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.url() + "/Device/BindUser").openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(("{\"UserId\":" + user + ",\"DeviceId\":\"" + device
                + "\",\"DeviceName\":\"Pixoo64\",\"DevicePublicIP\":\"127.0.0.1\"}").getBytes(StandardCharsets.UTF_8));
        http.getInputStream().close();
    }
}
