/*
 * Carries a BluetoothDevice from its poster to EventBus subscribers.
 */
package com.dormetec.Dormetec.event;

import android.bluetooth.BluetoothDevice;

public class NewDeviceFoundEvent {
    public BluetoothDevice device;
}
