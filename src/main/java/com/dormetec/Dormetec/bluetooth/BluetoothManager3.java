package com.dormetec.Dormetec.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.bluetooth.SppProc.CMD_TYPE;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.nio.charset.StandardCharsets;

/**
 * The screens' way to the device over Bluetooth: each send hands an already framed command (see
 * CmdManager) to SppService, the one sender over RFCOMM. Requests of the app's JSON API go in an
 * SPP_JSON_COMMAND frame, so a Bluetooth device gets the same commands a Wi-Fi device gets over HTTP.
 */
public class BluetoothManager3 {
    private static BluetoothManager3 instance;

    public static synchronized BluetoothManager3 getInstance() {
        if (instance == null) {
            instance = new BluetoothManager3();
        }
        return instance;
    }

    private SppService spp() {
        return SppService.getInstance();
    }

    /** Sent in order, 40 ms apart, on SppService's write thread. */
    public void sendCommand(byte[] command) {
        spp().writeAsync(command);
    }

    /** Written on the caller's thread; pause keeps 40 ms before the next write. */
    public void sendNow(byte[] command, boolean pause) {
        spp().writeSync(command, pause);
    }

    /** Joins the queue of picture packets, sent one by one. */
    public void addToSendList(byte[] command) {
        spp().queueWrite(command);
    }

    public void clearSendList() {
        spp().clearPending();
    }

    public void resetSendState() {
        spp().resetSentCount();
    }

    /** LED text and pictures, on their own write thread. */
    public void sendLed(byte[] command) {
        spp().writeLedAsync(command);
    }

    public void sendRequest(BaseRequestJson request) {
        sendJson(JSON.toJSONString(request));
    }

    public void sendJson(String json) {
        sendCommand(SppProtocol.encodeCommand(CMD_TYPE.SPP_JSON_COMMAND, json.getBytes(StandardCharsets.UTF_8)));
    }

    public void connect(BluetoothDevice device) {
        spp().connect(device);
    }

    public void disconnect() {
        spp().disconnect();
    }

    /** Drops what is queued and the link, as on logout. */
    public void reset() {
        clearSendList();
        disconnect();
    }
}
