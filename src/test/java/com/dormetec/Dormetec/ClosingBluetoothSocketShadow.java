package com.dormetec.Dormetec;

import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.IOException;

/**
 * Robolectric's Bluetooth socket (robolectric.properties names it for every test), whose close
 * also ends the stream the app writes to, as a real socket's close does: a write blocked on a
 * device that takes nothing more fails, instead of waiting for ever.
 */
@Implements(BluetoothSocket.class)
public class ClosingBluetoothSocketShadow extends ShadowBluetoothSocket {
    @Implementation
    @Override
    protected void close() throws IOException {
        super.close();
        getOutputStream().close();
    }
}
