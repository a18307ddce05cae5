package com.dormetec.Dormetec.bluetooth;

import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * Device requests that go over Bluetooth on devices that take the app's JSON commands there (the
 * high-pixel Bluetooth devices); the reply comes back as the HTTP reply would.
 */
public class BluetoothCommandHelper {

    /** Device/GetStorageStatus over Bluetooth; DeviceStorageStatusHelper.request picks this path. */
    public static void requestStorageStatus() {
        BaseRequestJson request = new BaseRequestJson();
        request.setCommand("Device/GetStorageStatus");
        BluetoothManager3.getInstance().sendRequest(request);
    }
}
