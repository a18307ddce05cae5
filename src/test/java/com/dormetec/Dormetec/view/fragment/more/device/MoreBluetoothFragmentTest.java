package com.dormetec.Dormetec.view.fragment.more.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.view.fragment.more.device.view.MoreBluetoothListAdapter;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class MoreBluetoothFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void disconnect() throws Exception {
        SppService.getInstance().disconnect();
        Thread.sleep(300);
        server.stop();
    }

    /** J17: the device list's Bluetooth page scans, lists a found device and connects it on a tap. */
    @Test
    public void scanListsAndConnectsADevice() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(GlobalApplication.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        startLoggedIn(server);
        top().getView().findViewById(R.id.cl_add_device_bg_layout).performClick();
        DeviceListFragment list = top();
        MoreBluetoothFragment page = (MoreBluetoothFragment) list.fragments.get(0);
        idle();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        shadowOf(found).setName("Pixoo");
        home.get().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        RecyclerView devices = page.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> devices.getAdapter().getItemCount() == 3));
        devices.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(waitFor(() -> SppService.getInstance().getState() == 2));
        assertTrue(waitFor(() -> devices.getAdapter().getItemCount() == 3 && ((MoreBluetoothListAdapter) devices.getAdapter()).getItem(1).t == found));
    }

    /** A reconnect right after a disconnect keeps its link: the dropped link's read thread ends without cutting it. */
    @Test
    public void reconnectRightAfterDisconnectStays() throws Exception {
        connectDevice("Pixoo");
        BluetoothDevice remote = SppService.getInstance().getDevice();
        SppService.getInstance().disconnect();
        SppService.getInstance().connect(remote);
        assertTrue(waitFor(() -> SppService.getInstance().getState() == 2));
        Thread.sleep(300);
        assertEquals(2, SppService.getInstance().getState());
    }

    /** A device that ends the stream (switched off) drops the link: the app is no longer connected. */
    @Test
    public void deviceEndingTheStreamDisconnects() throws Exception {
        connectDevice("Pixoo");
        device.getInputStreamFeeder().close();
        assertTrue(waitFor(() -> SppService.getInstance().getState() == 0));
        assertEquals(null, DeviceManager.getInstance().getCurrentDevice());
    }
}
