/*
 * Builds outgoing command frames and parses incoming ones for the Bluetooth link. buildPacket
 * writes a fixed header, a little-endian length, the command byte, the payload and a 16-bit
 * additive checksum. decodeResponse accepts only frames that start with 1 and end with 2, and
 * posts the Wi-Fi status byte as a SettingsIndexHolder on the default EventBus. Both methods are
 * static synchronized, so they share the class lock.
 */
package com.dormetec.Dormetec.bluetooth;

import com.dormetec.Dormetec.event.settings.SettingsIndexHolder;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

public class BleCodec {
    /**
     * len only rejects an empty read; the end byte is tested at response.length - 1, so a buffer
     * longer than the received data is dropped unless its last slot holds 2.
     */
    public static synchronized void decodeResponse(byte[] response, int len) {
        if (response == null || len == 0) {
            return;
        }
        LogUtils.logDebug("BLEDecodeHolder", "接收的原始数据 : " + ResourceUtils.bytesToHex(response));
        if (response[0] == (byte) 1 && response[response.length - 1] == (byte) 2) {
            // readByteAt yields -1 for frames of four bytes or fewer.
            int cmd = readByteAt(response, 4);
            LogUtils.logDebug("BLEDecodeHolder", "cmd " + cmd);
            // The status byte sits at offset 6, so frames of six bytes or fewer are ignored.
            if (cmd == SppProc.CMD_TYPE.WIFI_STATUS_BLE_COMMAND.value() && response.length > 6) {
                byte status = response[6];
                SettingsIndexHolder connectStatus = new SettingsIndexHolder(status);
                LogUtils.logDebug("BLEDecodeHolder", "Connect Status " + status);
                // The switch only logs; indexes outside 0..5 are still posted below.
                switch (connectStatus.index) {
                    case 0:
                        LogUtils.logDebug("BLEDecodeHolder", "BLUE_CONNECTING");
                        break;
                    case 1:
                        LogUtils.logDebug("BLEDecodeHolder", "SSID_ERROR");
                        break;
                    case 2:
                        LogUtils.logDebug("BLEDecodeHolder", "PAWWORD_ERROR");
                        break;
                    case 3:
                        LogUtils.logDebug("BLEDecodeHolder", "CONNECT_TO_WIFI");
                        break;
                    case 4:
                        LogUtils.logDebug("BLEDecodeHolder", "CONNECT_WIFI_ERROR");
                        break;
                    case 5:
                        LogUtils.logDebug("BLEDecodeHolder", "CONNECT_SERVER");
                        break;
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(connectStatus);
            }
        }
    }

    /**
     * With a 3-byte payload the buffer is 16 bytes and the length field holds 9 (bytes 9, 0); with
     * null data it is 13 bytes and holds 6. The payload starts at offset 8, and two zero bytes
     * follow it before the checksum pair.
     */
    public static synchronized byte[] buildPacket(SppProc.CMD_TYPE cmd, byte[] data) {
        byte[] buffer;
        int cmdValue = cmd.value();
        if (data != null) {
            buffer = new byte[(data.length + 13)];
        } else {
            buffer = new byte[13];
        }
        buffer[0] = (byte) -2;
        buffer[1] = (byte) -17;
        buffer[2] = (byte) -86;
        buffer[3] = (byte) 85;
        buffer[4] = (byte) ((buffer.length - 7) & 255);
        buffer[5] = (byte) (((buffer.length - 7) >>> 8) & 255);
        buffer[6] = (byte) 0;
        buffer[7] = (byte) (cmdValue & 255);
        if (data != null) {
            for (int i = 0; i < data.length; i++) {
                buffer[i + 8] = data[i];
            }
        }
        // 16-bit checksum over everything from the length field on, stored little endian before the end byte
        int sum = 0;
        // Slot length-3 is still zero here, so including it adds nothing to the sum.
        for (int pos = 4; pos < buffer.length - 2; pos++) {
            sum = ((sum + (buffer[pos] & 255)) & 65535) & 65535;
        }
        buffer[buffer.length - 3] = (byte) (sum & 255);
        buffer[buffer.length - 2] = (byte) ((sum >>> 8) & 255);
        buffer[buffer.length - 1] = (byte) 2;
        return buffer;
    }

    /**
     * Returns the byte at pos as 0..255, or -1 when the buffer is null or too short.
     */
    private static int readByteAt(byte[] pkgBuffer, int pos) {
        if (pkgBuffer == null) {
            return -1;
        }
        if (pkgBuffer.length <= pos) {
            return -1;
        }
        return pkgBuffer[pos] & 255;
    }
}
