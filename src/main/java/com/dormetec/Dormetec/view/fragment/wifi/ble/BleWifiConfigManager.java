/*
 * Sends Wi-Fi credentials to a device over a Bluetooth stream and then listens for its replies.
 * configure stores the SSID and password and starts a pairing scan. Once BleDeviceHandle reports a
 * connection, sendWifiConfig packs both strings and the user id into a WIFI_CONFIG packet, writes
 * it, and starts a background loop that passes each received chunk to BleCodec.decodeResponse.
 * disconnect ends that loop, sends an exit command and stops the connection. The loop handle in
 * disposable is shared by startReceiving and disconnect, which are both synchronized on the
 * instance.
 */
package com.dormetec.Dormetec.view.fragment.wifi.ble;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.BleCodec;
import com.dormetec.Dormetec.bluetooth.BleDeviceHandle;
import com.dormetec.Dormetec.bluetooth.BluetoothStream;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;

public class BleWifiConfigManager {

    /**
     * Created on the first call to getInstance and then reused, so ssid and password stay set
     * between calls to configure.
     */
    static BleWifiConfigManager instance;

    /**
     * Holds the last values given to configure; sendWifiConfig reads them later, from the connect
     * callback.
     */
    private String ssid = "";
    private String password = "";

    private String tag = BleWifiConfigManager.class.getSimpleName();
    private Disposable disposable = null;

    public static BleWifiConfigManager getInstance() {
        if (instance == null) {
            instance = new BleWifiConfigManager();
        }
        return instance;
    }

    /**
     * Observable.just(1) emits once, so accept runs a single time on an io thread and stays in the
     * read loop until read returns 0. Any earlier subscription is disposed and replaced first.
     */
    private synchronized void startReceiving() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        disposable = Observable.just(1).observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        byte[] buffer = new byte[1024];
                        while (true) {
                            // Each chunk is copied into an array of exactly n bytes because buffer
                            // is reused and may still hold older bytes past n. A read of 0 is
                            // logged as a stream error and ends the loop.
                            int n = BluetoothStream.getInstance().read(buffer);
                            if (n == 0) {
                                LogUtils.logDebug(tag, "蓝牙流出现异常--------------------------");
                                break;
                            } else {
                                byte[] data = new byte[n];
                                System.arraycopy(buffer, 0, data, 0, n);
                                BleCodec.decodeResponse(data, n);
                            }
                        }
                    }
                });

    }

    /**
     * Returns the result of enableBluetooth on the current top activity; it does not query a
     * device link.
     */
    public boolean isConnected() {
        return BleDeviceHandle.getInstance().enableBluetooth(GlobalApplication.getInstance().getTopActivity());
    }

    public synchronized void disconnect(boolean stopServer) {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        // The exit command carries one parameter byte, 1 when stopServer is true and 0 otherwise.
        // It is written after the read loop is disposed and before the connection is stopped.
        int stop = stopServer ? 1 : 0;
        byte[] params = new byte[]{(byte) stop};
        BluetoothStream.getInstance().write(BleCodec.buildPacket(SppProc.CMD_TYPE.EXIT_BOND_BLE_COMMAND, params));
        BleDeviceHandle.getInstance().stopConnect();
    }

    public void sendWifiConfig() {
        LogUtils.logDebug(tag, "connectDevice ok");
        try {
            byte[] wifi_ssid = ssid.getBytes("UTF-16LE");
            byte[] wifi_password = password.getBytes("UTF-16LE");
            int userId = BaseRequestJson.staticGetUserId();
            // Layout is ssid length, ssid in UTF-16LE, password length, password in UTF-16LE, then
            // the 4-byte user id. For example, ssid "ab" (4 bytes) and password "xyz" (6 bytes)
            // give 1+1+4+6+4 = 16 bytes. Each length occupies one byte, so only its low 8 bits are
            // kept.
            byte[] params = new byte[1 + 1 + wifi_ssid.length + wifi_password.length + 4];
            int pos = 0;
            params[pos++] = (byte) wifi_ssid.length;
            System.arraycopy(wifi_ssid, 0, params, pos, wifi_ssid.length);
            pos += wifi_ssid.length;
            params[pos++] = (byte) wifi_password.length;
            System.arraycopy(wifi_password, 0, params, pos, wifi_password.length);
            pos += wifi_password.length;
            CommonUtil.writeInt32(userId, params, pos, false);
            LogUtils.logDebug(tag, "ConnectDevice send " + ResourceUtils.base64Encode(params));
            BluetoothStream.getInstance().write(BleCodec.buildPacket(SppProc.CMD_TYPE.WIFI_CONFIG_BLE_COMMAND, params));
            // Receiving starts only after the config packet has been written, so the device's
            // reply to it is decoded by the loop.
            startReceiving();
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

    }

    public  void configure(String ssid, String password) {
        LogUtils.logDebug(tag, "ssid " + ssid);
        this.ssid = ssid;
        this.password = password;
        // Both fields are set before the scan starts because sendWifiConfig reads them from
        // onConnected.
        BleDeviceHandle.getInstance().startScan(BleDeviceHandle.DIDA_BLE_TYPE.DIDA_TYPE_PAIR, new BleDeviceHandle.ConnectCallback() {
            @Override
            public void onConnected() {
                sendWifiConfig();
            }
        });
    }
}
