/*
 * Sets up a device's Wi-Fi over Bluetooth and watches for the resulting bind. connectWifi stores
 * the credentials and starts a pair-type scan. On connection it sends the server type and calls
 * connectDevice, which writes the packed ssid, password and user id and then starts a background
 * read loop plus pollNewBind. The two disposables these start are the shared state that exitBond
 * disposes before it sends the exit command and stops the connection. sendGiftMode is a separate
 * static server call.
 */
package com.dormetec.Dormetec.view.fragment.wifi.model;

import com.dormetec.Dormetec.event.settings.SettingsIndexHolder;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import android.app.Activity;

import com.dormetec.Dormetec.bluetooth.BleDeviceHandle;
import com.dormetec.Dormetec.bluetooth.BluetoothStream;
import com.dormetec.Dormetec.bluetooth.BleCodec;
import com.dormetec.Dormetec.bluetooth.SppProc;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.device.GiftModeRequest;
import com.dormetec.Dormetec.http.response.device.DeviceGetNewBindResponse;

import io.reactivex.disposables.Disposable;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.utils.AccountManager;

public class WifiConnectModel {
    /**
     * Set by connectWifi and read by connectDevice when the connection callback runs.
     */
    private String ssid = "";
    private String password = "";
    private String tag = getClass().getSimpleName();

    /**
     * Held so exitBond can stop the read loop and the bind poll; each startReadLoop call
     * overwrites both fields.
     */
    private Disposable readDisposable = null;
    private Disposable bindDisposable = null;

    /**
     * Returns whatever enableBluetooth reports for the activity.
     */
    public boolean checkConnectState(Activity activity) {
        BleDeviceHandle connector = BleDeviceHandle.getInstance();
        return connector.enableBluetooth(activity);
    }

    private void startReadLoop(){
        readDisposable = Observable.just(1)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer value) {
                        int size;
                        // One 1024-byte buffer is reused for every read. Each chunk is copied into
                        // an array of exactly size bytes before decoding, so the decoder never
                        // sees stale bytes past the read length.
                        byte[] buf = new byte[1024];
                        while (true) {
                            size = BluetoothStream.getInstance().read(buf);
                            // A read of 0 is taken as a broken stream and ends the loop.
                            if (size == 0) {
                                LogUtils.logDebug(tag, "蓝牙流出现异常--------------------------");
                                break;
                            }
                            byte[] data = new byte[size];
                            System.arraycopy(buf, 0, data, 0, size);
                            BleCodec.decodeResponse(data, size);
                        }
                    }
                });

        // The bind poll starts alongside the read loop, so the two run on io threads at the same
        // time.
        bindDisposable = pollNewBind();
    }

    /**
     * The success response is ignored. On error, tryRetry true sends the request once more with
     * tryRetry false, so there are at most two attempts; for example, sendGiftMode(true, 1)
     * failing twice stops after the second attempt.
     */
    public static void sendGiftMode(final boolean tryRetry, final int mode) {
        GiftModeRequest request = new GiftModeRequest();
        request.setGiftMode(mode);
        BaseParams.postRx("Device/GiftMode", request, BaseResponseJson.class)
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson resp) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable value) {
                        if(tryRetry){
                            sendGiftMode(false, mode);
                        }
                    }
                });
    }

    /**
     * Takes a snapshot of the device count, then polls once a second. It stops when the server
     * reports a new bind (flag 1) or the account's device count rises above the snapshot, and
     * posts SettingsIndexHolder(5) either way.
     */
    public Disposable pollNewBind() {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) {
                // The snapshot is taken once, on the io thread, before any polling starts.
                int lastDeviceCount = AccountManager.getInstance().getDeviceCount();
                LogUtils.logDebug(tag, "原始设备数量 " + lastDeviceCount);
                emitter.onNext((Integer) lastDeviceCount);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer lastDeviceCount) throws InterruptedException {
                        while (true) {
                            try {
                                BaseRequestJson request = new BaseRequestJson();
                                String response = BaseParams.postSync("Device/GetNewBind", request);
                                DeviceGetNewBindResponse bindResponse = BaseJson.parseObject(response, DeviceGetNewBindResponse.class);
                                LogUtils.logDebug(tag, "Response " + response);
                                // A flag of 1 ends the poll at once. A null or unparseable
                                // response throws and lands in the generic catch below, so polling
                                // goes on.
                                if (bindResponse.getNewBindFlag() == 1) {
                                    EventBusUtils.post(new SettingsIndexHolder(5));
                                    break;
                                }

                                int deviceCount = AccountManager.getInstance().getDeviceCount();
                                // With a snapshot of 2, a count of 3 ends the poll. A snapshot
                                // below 0 or a count of 0 never does, which leaves only the server
                                // flag to end it.
                                if (lastDeviceCount >= 0 && deviceCount >= 1 && deviceCount > lastDeviceCount) {
                                    LogUtils.logDebug(tag, "新设备数量增加 " + deviceCount);
                                    response = BaseParams.postSync("Device/GetNewBind", new BaseRequestJson());
                                    EventBusUtils.post(new SettingsIndexHolder(5));
                                    break;
                                }
                            } catch (InterruptedIOException e) {
                                LogUtils.logDebug(tag, "中断");
                                break;
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                LogUtils.logDebug(tag, "中断");
                                break;
                            }
                        }
                    }
                });
    }

    /**
     * Synchronized so two calls do not dispose and clear the same fields at once. Both loops are
     * stopped before the exit packet goes out. The packet's single byte is 1 for a factory exit
     * and 0 otherwise, and the Bluetooth connection is stopped last.
     */
    public synchronized void exitBond(boolean factory) {
        if (readDisposable != null) {
            readDisposable.dispose();
            readDisposable = null;
        }

        if (bindDisposable != null) {
            bindDisposable.dispose();
            bindDisposable = null;
        }

        byte[] data = new byte[]{(byte) (factory ? 1 : 0)};
        BluetoothStream.getInstance().write(
                BleCodec.buildPacket(SppProc.CMD_TYPE.EXIT_BOND_BLE_COMMAND, data)
        );
        BleDeviceHandle.getInstance().stopConnect();
    }

    public void sendWifiServerType() {
        byte[] data = new byte[1];
        // One byte: 1 when CommonUtil reports the China server, else 0.
        data[0] = (byte) (CommonUtil.isChinaServer() ? 1 : 0);
        BluetoothStream.getInstance().write(
                BleCodec.buildPacket(SppProc.CMD_TYPE.SPP_WIFI_SERVER_TYPE_COMMAND, data)
        );
    }

    public void connectDevice() {
        LogUtils.logDebug(tag, "connectDevice ok");

        try {
            // UTF-8 is a charset every Java platform must support; a non-ASCII ssid takes more
            // bytes than it has characters.
            byte[] ssidBytes = ssid.getBytes("UTF-8");
            byte[] password = this.password.getBytes("UTF-8");
            int userId = BaseRequestJson.staticGetUserId();

            // layout: [ssid length][ssid][password length][password][4-byte user id]
            byte[] buffer = new byte[ssidBytes.length + 1 + 1 + password.length + 4];
            // Each length is a single byte, so the ssid and password must each fit in 255 bytes.
            // For example, a 3-byte ssid and an 8-byte password give 3+1+1+8+4 = 17 bytes: ssid
            // length at 0, ssid at 1-3, password length at 4, password at 5-12 and user id at
            // 13-16.
            buffer[0] = (byte) (ssidBytes.length);
            System.arraycopy(ssidBytes, 0, buffer, 1, ssidBytes.length);

            final int index = ssidBytes.length + 1;
            buffer[index] = (byte) (password.length);
            System.arraycopy(password, 0, buffer, index + 1, password.length);

            int actLen = index + 1 + password.length;
            // actLen is the first byte after the password, which leaves exactly the four bytes
            // reserved for the user id.
            CommonUtil.writeInt32(userId, buffer, actLen, false);

            LogUtils.logDebug(tag, "ConnectDevice send " + buffer.length + " bytes");
            BluetoothStream.getInstance().write(
                    BleCodec.buildPacket(SppProc.CMD_TYPE.WIFI_CONFIG_BLE_COMMAND, buffer)
            );

            // The read loop and bind poll start only after the config packet is written; an
            // encoding failure skips both.
            startReadLoop();
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }

    public void connectWifi(final String ssid, final String password) {
        LogUtils.logDebug(tag, "ssid " + ssid);
        // Stored before the scan so that connectDevice sends these values when onConnected fires.
        this.ssid = ssid;
        this.password = password;

        // Order on connect: server type, a 100 ms pause that blocks the callback thread, the
        // config packet, the server type again 500 ms later, then SettingsIndexHolder(93).
        BleDeviceHandle.getInstance().startScan(BleDeviceHandle.DIDA_BLE_TYPE.DIDA_TYPE_PAIR, new BleDeviceHandle.ConnectCallback() {
            @Override
            public void onConnected() {
                sendWifiServerType();

                try {
                    // This sleep blocks whatever thread runs onConnected for 100 ms, between the
                    // server type packet and the config packet.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                connectDevice();
                // A timer with no scheduler runs on RxJava's computation scheduler, and nothing
                // keeps its disposable.
                Observable.timer(500, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        sendWifiServerType();
                    }
                });

                // Posted right after the timer is scheduled, so it goes out before the second
                // server type packet, not after it.
                EventBus.getDefault().post(new SettingsIndexHolder(93));
            }
        });
    }
}
