package com.dormetec.Dormetec.view.fragment.more.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetec.Dormetec.AppTestSupport;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean;
import com.dormetec.Dormetec.bean.parts.PartsSettingsBean_Table;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.bluetooth.SppProtocol;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.view.fragment.multiscreen.MultiScreenDefaultFragment;
import com.dormetec.Dormetec.view.fragment.multiscreen.model.MultiModel;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.event.ConnectResultEvent;
import com.dormetec.Dormetec.view.fragment.more.Peripheral.PeripheralConnectingFragment;
import com.dormetec.Dormetec.view.fragment.more.parts.PartsSettingsEditFragment;
import com.dormetec.Dormetec.view.fragment.more.parts.PartsSettingsFragment;
import com.dormetec.Dormetec.view.fragment.more.parts.view.PartsSettingsAdapter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.dormetec.Dormetec.view.fragment.more.device.view.MoreBluetoothListAdapter;

import apiserver.ApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class MoreBluetoothFragmentTest extends AppTestSupport {
    private final ApiServer server = ApiServer.start(0);

    @After
    public void disconnect() throws Exception {
        MultiModel.reset(); // the multi-screen group lives in statics, which go with the app's process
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

    /** J17: a long press on a listed device asks to forget it, and the finger's release does not also connect it. */
    @Test
    public void longPressForgetsADeviceWithoutConnecting() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(GlobalApplication.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        startLoggedIn(server);
        top().getView().findViewById(R.id.cl_add_device_bg_layout).performClick();
        MoreBluetoothFragment page = (MoreBluetoothFragment) ((DeviceListFragment) top()).fragments.get(0);
        idle();
        BluetoothDevice found = ShadowBluetoothDevice.newInstance("11:22:33:44:55:66");
        shadowOf(found).setName("Pixoo");
        home.get().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        RecyclerView devices = page.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> devices.getAdapter().getItemCount() == 3));
        View row = devices.findViewHolderForAdapterPosition(2).itemView;
        ((View) devices.getParent().getParent()).scrollTo(0, devices.getTop() + row.getTop()); // the page scrolled to the row
        ViewGroup window = (ViewGroup) row.getRootView();
        for (int i = 0; i < 5 && window.getChildCount() > 1; i++) {
            pressOnWindow(window, 1, 1, 10); // the first login's guide over the page is tapped away
        }
        pressOnWindow(row, row.getWidth() / 2f, row.getHeight() / 2f, 1000);
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertEquals(2, devices.getAdapter().getItemCount());
        assertEquals(0, SppService.getInstance().getState());
    }

    /** J17: when the link to the last device drops, the app reconnects it as the home page comes back to the front. */
    @Test
    public void homeReconnectsTheLastDevice() throws Exception {
        startLoggedIn(server);
        // The phone knows the paired device by its address.
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66")).setName("Pixoo");
        connectDevice("Pixoo");
        device.getInputStreamFeeder().close();
        assertTrue(waitFor(() -> SppService.getInstance().getState() == 0));
        home.pause().resume();
        assertTrue(waitFor(() -> SppService.getInstance().getState() == 2));
        assertEquals("11:22:33:44:55:66", DeviceManager.getInstance().getDeviceAddress());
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

    /** J26: the peripheral row opens the pairing steps; the start sends the connect command, and the device's report shows the peripheral connected on the page. */
    @Test
    public void peripheralPairsFromThePage() throws Exception {
        MoreBluetoothFragment page = openBluetoothPage();
        reply(0x1f, 0x55, 2, 0); // no peripheral yet
        assertTrue(waitFor(() -> !ConnectResultEvent.connected));
        page.getView().findViewById(R.id.device_peripheral_layout).performClick();
        top().getView().findViewById(R.id.peripheral_start_connect).performClick();
        // The waiting page's dots pulse without end, so the main looper is stepped, not idled, while it shows.
        byte[] start = SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_SET_PERIPHERALS_DEVICE_CTRL, new byte[]{1, 1});
        String written = ""; // what the device has received, until the start is among it (at most 10 s)
        for (int i = 0; i < 100 && !written.contains(ResourceUtils.bytesToHex(start)); i++) {
            Thread.sleep(100);
            byte[] more = new byte[device.getOutputStreamSink().available()];
            device.getOutputStreamSink().read(more);
            written += ResourceUtils.bytesToHex(more);
        }
        assertTrue(written.contains(ResourceUtils.bytesToHex(start)));
        assertTrue(step(() -> FragmentUtils.getTopFragment() instanceof PeripheralConnectingFragment));
        reply(0x1f, 0x55, 2, 1);
        assertTrue(step(() -> page.getView().findViewById(R.id.device_peripheral_set).getVisibility() == View.VISIBLE));
    }

    /**
     * J25: a paired peripheral's settings icon opens its keys; on the first visit the device's answer (its key functions)
     * shows the four keys with the bundled key pictures, a long-press row on the fist and palm keys only; a long-press function
     * chosen for the palm goes to the device and is kept for this device, beside another device's keys;
     * the edit page's picture opens the import gallery.
     */
    @Test
    public void keyFunctionReachesTheDeviceAndIsKept() throws Exception {
        MoreBluetoothFragment page = openBluetoothPage();
        PartsSettingsBean other = new PartsSettingsBean(); // another device's keys
        other.setBluetooth_address("AA:BB:CC:DD:EE:FF");
        other.save();
        reply(0x1f, 0x55, 2, 1);
        waitFor(() -> page.getView().findViewById(R.id.device_peripheral_set).getVisibility() == View.VISIBLE);
        page.getView().findViewById(R.id.device_peripheral_set).performClick();
        PartsSettingsFragment keys = top();
        assertTrue(sent().contains("1f 02"));
        reply(0xbd, 0x55, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        RecyclerView rows = keys.getView().findViewById(R.id.rv_list);
        PartsSettingsAdapter shown = (PartsSettingsAdapter) rows.getAdapter();
        assertTrue(waitFor(() -> shown.getData().size() == 4 && shown.getData().get(0).getSinglePicData() != null));
        for (int key = 1; key <= 4; key++) {
            rows.scrollToPosition(key);
            idle();
            assertEquals(key <= 2 ? View.VISIBLE : View.GONE,
                    rows.findViewHolderForLayoutPosition(key).itemView.findViewById(R.id.iv_longClick).getVisibility());
        }
        rows.scrollToPosition(2);
        idle();
        rows.findViewHolderForLayoutPosition(2).itemView.findViewById(R.id.iv_longClick).performClick();
        PartsSettingsEditFragment edit = top();
        ((RecyclerView) edit.getView().findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(sent().contains("1f 04 00 00 00 00 00 00 01 00 00 00 00 00"));
        assertTrue(waitFor(() -> SQLite.select().from(PartsSettingsBean.class)
                .where(PartsSettingsBean_Table.bluetooth_address.eq("11:22:33:44:55:66")).queryList().size() == 4));
        assertTrue(waitFor(() -> SQLite.select().from(PartsSettingsBean.class).where(PartsSettingsBean_Table.longIndex.eq(1)).queryList().size() == 1)); // the palm's function stored
        assertEquals(1, SQLite.select().from(PartsSettingsBean.class) // kept beside this device's keys
                .where(PartsSettingsBean_Table.bluetooth_address.eq("AA:BB:CC:DD:EE:FF")).queryList().size());
        // a finger on the picture row's picture opens the import gallery to pick the key's own picture
        while (shadowOf(home.get()).getNextStartedActivity() != null) { } // the permission requests of the start
        tapOnWindow(((RecyclerView) edit.getView().findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_show));
        Intent gallery = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(com.dormetec.Dormetec.view.activity.ImportGalleryActivity.class.getName(), gallery == null ? null : gallery.getComponent().getClassName());
    }

    /**
     * J27: a Pixoo-Max's page shows the multi-screen row where refreshUi places it; a finger on it, then on the search
     * question's Confirm; the device reports 2 screens, the search shows 2, OK opens the mode dialog; after its Confirm
     * the vertical layout goes to the device.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void multiScreenLayoutReachesTheDevice() throws Exception {
        MultiScreenDefaultFragment multi = openMultiScreenSearch();
        TextView count = dialogWith(R.id.multi_device_founded_counts).findViewById(R.id.multi_device_founded_counts);
        reply(0x77, 0x55, 5, 2);
        assertTrue(waitFor(() -> count.getText().toString().equals("2")));
        View ok = count.getRootView().findViewById(R.id.tv_ok);
        assertTrue(ok.getHeight() >= 48 * ok.getResources().getDisplayMetrics().density);
        tapOnWindow(ok);
        assertEquals(multi.getString(R.string.multiFindTwoText), ((TextView) dialogWith(R.id.txt_msg).findViewById(R.id.txt_msg)).getText().toString());
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        sent();
        tapOnWindow(multi.getView().findViewById(R.id.multi_model2));
        assertTrue(sentUntil("77 08 02").contains("77 08 02"));
    }

    /** J27: a search that finds no second screen: OK asks to reconnect. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void multiScreenSearchOfOneScreenAsksToReconnect() throws Exception {
        MultiScreenDefaultFragment multi = openMultiScreenSearch();
        TextView count = dialogWith(R.id.multi_device_founded_counts).findViewById(R.id.multi_device_founded_counts);
        assertEquals("1", count.getText().toString());
        tapOnWindow(count.getRootView().findViewById(R.id.tv_ok));
        assertEquals(multi.getString(R.string.multiReconnantTips), ((TextView) dialogWith(R.id.txt_msg).findViewById(R.id.txt_msg)).getText().toString());
    }

    /** J28: a connected device's firmware report (model 2015) makes the app ask the server for the device's update file. */
    @Test
    public void firmwareReportLeadsToTheUpdateCheck() throws Exception {
        startLoggedIn(server);
        connectDevice("Pixoo");
        reply(0x97, 0x55, 0, 2015 & 0xFF, 2015 >> 8);
        assertTrue(waitFor(() -> server.commands().contains("GetUpdateFileV2")));
    }

    /** The logged-in home with a Bluetooth device connected, and the device list's Bluetooth page opened from the discover page. */
    private MoreBluetoothFragment openBluetoothPage() throws Exception {
        return openBluetoothPage("Pixoo");
    }

    private MoreBluetoothFragment openBluetoothPage(String name) throws Exception {
        startLoggedIn(server);
        connectDevice(name);
        top().getView().findViewById(R.id.cl_add_device_bg_layout).performClick();
        DeviceListFragment list = top();
        idle();
        return (MoreBluetoothFragment) list.fragments.get(0);
    }

    /** A Pixoo-Max's page, a finger on its multi-screen row (standing where refreshUi's margins put it) and on the search question's Confirm. */
    private MultiScreenDefaultFragment openMultiScreenSearch() throws Exception {
        MoreBluetoothFragment page = openBluetoothPage("Pixoo-Max");
        View row = page.getView().findViewById(R.id.device_multi_layout);
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) row.getLayoutParams();
        assertEquals(at.leftMargin + "," + at.topMargin, row.getLeft() + "," + row.getTop());
        tapOnWindow(row);
        MultiScreenDefaultFragment multi = top();
        tapOnWindow(dialogWith(R.id.btn_pos).findViewById(R.id.btn_pos));
        assertTrue(sentUntil("77 05 01").contains("77 05 01"));
        return multi;
    }

    /** The device answers a command (its check byte, the command, then the data). */
    private void reply(int... data) throws Exception {
        byte[] bytes = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            bytes[i] = (byte) data[i];
        }
        device.getInputStreamFeeder().write(SppProtocol.encodeCommand(SppProc.CMD_TYPE.SPP_COMMAND_CHECK, bytes));
        device.getInputStreamFeeder().flush();
    }

    /** Runs the main looper's tasks one by one until the condition holds (at most 10 s). */
    private static boolean step(java.util.function.BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(1);
        }
        return condition.getAsBoolean();
    }
}
