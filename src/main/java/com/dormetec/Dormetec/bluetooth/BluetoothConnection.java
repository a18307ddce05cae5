/*
 * Declares the operations of one Bluetooth link: binding a device, connecting, reading into a
 * buffer, writing, receiving data and closing.
 */
package com.dormetec.Dormetec.bluetooth;

import android.bluetooth.BluetoothDevice;

public interface BluetoothConnection {
    void onDataReceived(byte[] bytes);

    void write(byte[] bytes);

    void writeRaw(byte[] bytes);

    boolean connect();

    void bindDevice(BluetoothDevice bd);

    int read(byte[] buffer);

    void close();

}
