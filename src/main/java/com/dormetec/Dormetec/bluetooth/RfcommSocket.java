/*
 * Wraps an Android classic Bluetooth RFCOMM socket as a BluetoothConnection using the Serial Port
 * Profile service UUID. bindDevice must run first to create the socket and its streams; connect
 * then tries up to three times, re-creating the socket between attempts, and read, write and close
 * act on that socket. Failures are caught and printed rather than thrown, so callers see them only
 * as false from connect or 0 from read.
 */
package com.dormetec.Dormetec.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dormetec.Dormetec.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class RfcommSocket implements BluetoothConnection {

    /**
     * Standard Serial Port Profile UUID, which selects the serial service on the remote device.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private final String tag = "Blue.SPPHandle";
    private BluetoothSocket socket = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;

    public RfcommSocket() {
    }

    private boolean connectSocket() {
        boolean connected = true;
        try {
            // Blocks until the link is up or the attempt fails; any exception turns into a false
            // result.
            this.socket.connect();
            LogUtils.logDebug(tag, "connect ok");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.logDebug(tag, "connect fail");
            connected = false;
        } catch (Exception e2) {
            e2.printStackTrace();
            LogUtils.logDebug(tag, "connect normal fail");
            connected = false;
        }
        return connected;
    }

    @Override
    public void onDataReceived(byte[] data) {
        try {
            // Sends the bytes to the remote device, as write does; a missing stream is caught and
            // printed.
            this.outputStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindDevice(BluetoothDevice device) {
        try {
            if (this.socket != null && this.socket.isConnected()) {
                this.socket.close();
            }
            // The insecure variant opens the channel without requiring an authenticated link key.
            this.socket = device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
            try {
                this.inputStream = this.socket.getInputStream();
                this.outputStream = this.socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void close() {
        if (this.socket != null) {
            try {
                this.socket.close();
                // The socket is dropped even when closing fails, so connect returns false until
                // bindDevice runs again.
                this.socket = null;
            } catch (IOException e) {
                e.printStackTrace();
                this.socket = null;
            }
        }
    }

    @Override
    public boolean connect() {
        if (this.socket != null) {
            LogUtils.logDebug(this.tag, "Start connect");
            // Three attempts in all; the first uses the socket made by the last bindDevice call.
            for (int i = 0; i < 3; i++) {
                if (i > 0) {
                    // A failed connect closes the socket, so each retry needs a fresh one.
                    bindDevice(this.socket.getRemoteDevice());
                }
                if (connectSocket()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int read(byte[] buffer) {
        if (this.socket != null) {
            try {
                // Returns the byte count from the stream, or -1 at its end; with no socket or on
                // any error the result is 0.
                return this.inputStream.read(buffer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    @Override
    public void write(byte[] data) {
        try {
            this.outputStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same write, for callers that bypass SppService's connection check (firmware packets).
     */
    @Override
    public void writeRaw(byte[] data) {
        write(data);
    }
}
