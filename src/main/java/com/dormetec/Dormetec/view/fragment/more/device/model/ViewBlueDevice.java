package com.dormetec.Dormetec.view.fragment.more.device.model;

import android.bluetooth.BluetoothDevice;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * One row of the Bluetooth device list: a section header (current device / not bound) or a device.
 */
public class ViewBlueDevice extends SectionEntity<BluetoothDevice> {
    public ViewBlueDevice(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ViewBlueDevice(BluetoothDevice device) {
        super(device);
    }
}
