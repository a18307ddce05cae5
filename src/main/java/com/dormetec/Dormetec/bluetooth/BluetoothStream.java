package com.dormetec.Dormetec.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A second RFCOMM link, beside SppService's, for the Wi-Fi setup of a device over Bluetooth
 * (BleDeviceHandle connects it, BleWifiConfigManager reads and writes the BleCodec packets).
 */
public class BluetoothStream {
    private static BluetoothStream instance;
    private BluetoothConnection connection;
    private BluetoothDevice device;

    public static synchronized BluetoothStream getInstance() {
        if (instance == null) {
            instance = new BluetoothStream();
        }
        return instance;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    /** Opens a fresh socket to the device last set; false when it cannot be reached. */
    public synchronized boolean connect() {
        close();
        connection = new RfcommSocket();
        connection.bindDevice(device);
        return connection.connect();
    }

    /** The byte count read, or 0 without a link. */
    public int read(byte[] buffer) {
        BluetoothConnection link = connection;
        return link == null ? 0 : link.read(buffer);
    }

    public void write(byte[] data) {
        BluetoothConnection link = connection;
        if (link != null) {
            link.write(data);
        }
    }

    public synchronized void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
