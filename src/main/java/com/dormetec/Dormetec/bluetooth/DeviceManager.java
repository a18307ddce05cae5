package com.dormetec.Dormetec.bluetooth;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.event.NewDeviceFoundEvent;
import com.dormetec.Dormetec.event.SearchCompleteEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The Bluetooth side of the device list: the adapter, the devices found by discovery, and the
 * device SppService is connected to. (device.DeviceManager keeps the Wi-Fi device list.)
 */
public class DeviceManager {
    private static DeviceManager instance;
    private final List<BluetoothDevice> foundDevices = new ArrayList<>();
    private BluetoothDevice currentDevice;
    private boolean autoConnect = true;
    private boolean discovering;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** At start: reconnects to the last device when Bluetooth is on. */
    public void init(Context context) {
        checkState();
    }

    /** Reconnects to the last device while Bluetooth is on and no link is up or being made. */
    public void checkState() {
        String address = DevicePrefs.getCurDeviceAddress();
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (TextUtils.isEmpty(address) || adapter == null || !adapter.isEnabled()) {
            return;
        }
        if (SppService.getInstance().getState() == 0) {
            SppService.getInstance().connect(adapter.getRemoteDevice(address));
        }
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public synchronized void setCurrentDevice(BluetoothDevice device) {
        this.currentDevice = device;
        if (device != null) {
            DevicePrefs.saveCurDeviceAddress(device.getAddress());
        }
    }

    public synchronized BluetoothDevice getCurrentDevice() {
        return currentDevice;
    }

    /** The connected device's address, or "" when none is connected. */
    public String getDeviceAddress() {
        BluetoothDevice device = getCurrentDevice();
        return device == null ? "" : device.getAddress();
    }

    public String getDeviceId() {
        return getDeviceAddress();
    }

    /** The name the user gave the device here, else the name it reports. */
    public String getDeviceName(BluetoothDevice device) {
        if (device == null) {
            return "";
        }
        String alias = names().getString(device.getAddress(), null);
        return alias != null ? alias : device.getName();
    }

    public void saveDeviceName(String name) {
        if (currentDevice != null) {
            names().edit().putString(currentDevice.getAddress(), name).apply();
        }
    }

    private SharedPreferences names() {
        return GlobalApplication.getInstance().getSharedPreferences("device_names", Context.MODE_PRIVATE);
    }

    /** A name the device takes: no surrounding spaces. */
    public String formatDeviceName(String name) {
        return name == null ? "" : name.trim();
    }

    public synchronized void addDevice(BluetoothDevice device) {
        if (device != null && !foundDevices.contains(device)) {
            foundDevices.add(device);
            // The device list pages add each newly found device as it arrives.
            NewDeviceFoundEvent event = new NewDeviceFoundEvent();
            event.device = device;
            EventBusUtils.post(event);
        }
    }

    public synchronized List<BluetoothDevice> getFoundDevices() {
        return new ArrayList<>(foundDevices);
    }

    public Set<BluetoothDevice> getBondedDevices() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter == null ? Collections.<BluetoothDevice>emptySet() : adapter.getBondedDevices();
    }

    public boolean isPairedDevice(String address) {
        for (BluetoothDevice device : getBondedDevices()) {
            if (device.getAddress().equals(address)) {
                return true;
            }
        }
        return false;
    }

    public boolean isBonded() {
        return currentDevice != null && isPairedDevice(currentDevice.getAddress());
    }

    /** Unpairs the device and stops reconnecting to it. */
    public void forgetDevice(String address) {
        if (address.equals(DevicePrefs.getCurDeviceAddress())) {
            DevicePrefs.clearCurDeviceAddress();
        }
        for (BluetoothDevice device : getBondedDevices()) {
            if (device.getAddress().equals(address)) {
                try {
                    device.getClass().getMethod("removeBond").invoke(device);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Makes the link to the last device again where it has dropped; a link that is up stays. */
    public void refreshConnection() {
        checkState();
    }

    public void setDiscovering(boolean discovering) {
        this.discovering = discovering;
        if (!discovering) {
            EventBusUtils.post(new SearchCompleteEvent());
        }
    }

    /** Asks the user to switch Bluetooth on; true when it is on already. */
    public boolean checkBluetoothEnabled(FragmentActivity activity) {
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            return false;
        }
        if (!adapter.isEnabled()) {
            activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            return false;
        }
        return true;
    }

    /** Discovery needs location on and the location permission. */
    public boolean isLocationEnabled(FragmentActivity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        return granted && manager != null && manager.isLocationEnabled();
    }

    /** Clears what was found and starts looking; false when Bluetooth is off. */
    public boolean startDiscovery(FragmentActivity activity) {
        if (!checkBluetoothEnabled(activity)) {
            return false;
        }
        synchronized (this) {
            foundDevices.clear();
        }
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        discovering = adapter.startDiscovery();
        return discovering;
    }

    /** Connects to the device at this address; false when Bluetooth is off or the address is bad. */
    public boolean connectByAddress(String address, FragmentActivity activity) {
        if (!checkBluetoothEnabled(activity) || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        SppService.getInstance().connect(getBluetoothAdapter().getRemoteDevice(address));
        return true;
    }
}
