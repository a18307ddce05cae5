/*
 * Scans for a device by its advertised LE name and hands it to BluetoothStream to connect.
 * startScan installs one scan callback. On the first device named "Di-Da" (pair mode) or "DiDa"
 * (mix mode), that callback stops scanning and starts a single background connect. On success, the
 * ConnectCallback runs on an RxJava io thread; on failure, SettingsIndexHolder(90) is posted on
 * the EventBus. stopConnect tears this down, then 500 ms later closes the stream and clears the
 * singleton, so the next getInstance returns a fresh object.
 */
package com.dormetec.Dormetec.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.event.settings.SettingsIndexHolder;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.concurrent.TimeUnit;

public class BleDeviceHandle {
    private static final String TAG = "BleDeviceHandle";
    private static BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private static BleDeviceHandle instance = null;
    /**
     * Starts true, so stopConnect does its teardown even if startScan never ran.
     */
    private boolean scanning = true;
    private LeScanCallback scanCallback = null;
    /**
     * Stays non-null once a connect has started, until stopConnect disposes and clears it.
     */
    private io.reactivex.disposables.Disposable connectDisposable = null;

    public enum DIDA_BLE_TYPE {
        DIDA_TYPE_PAIR,
        DIDA_TYPE_MIX
    }

    public interface ConnectCallback {
        void onConnected();
    }

    private void connectDevice(final BluetoothDevice device, final ConnectCallback callback) {
        // Repeated scan results for the same name cannot launch a second connect while this one is
        // held.
        if (this.connectDisposable == null) {
            LogUtils.logDebug(TAG, "Connect " + device.getName() + " addr " + device.getAddress());
            // just(1) only carries setDevice and connect off the scan-callback thread onto the io
            // scheduler.
            this.connectDisposable = io.reactivex.Observable.just(Integer.valueOf(1)).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new io.reactivex.functions.Consumer<Integer>() {
                public void accept(Integer variable) throws Exception {
                    BluetoothStream.getInstance().setDevice(device);
                    if (BluetoothStream.getInstance().connect()) {
                        callback.onConnected();
                        return;
                    }
                    LogUtils.logDebug(BleDeviceHandle.TAG, "!!!! connectDevice ERROR!!!!");
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsIndexHolder(90));
                }
            });
        }
    }

    public static BleDeviceHandle getInstance() {
        if (instance == null) {
            instance = new BleDeviceHandle();
        }
        return instance;
    }

    /**
     * Returns true only when an adapter exists and is already on. Otherwise it opens the system
     * enable dialog with request code 3 and returns false, so the outcome arrives in the
     * activity's onActivityResult.
     */
    public boolean enableBluetooth(Activity activity) {
        if (adapter == null) {
            return false;
        }
        if (adapter.isEnabled()) {
            LogUtils.logDebug(TAG, "蓝牙模快开始扫描");
            return true;
        }
        activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 3);
        return false;
    }

    private void toggleScan(boolean enable) {
        LogUtils.logDebug(TAG, "-------------------------->enable===" + enable + "  Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT + "   ox12==" + 18 + "  mBluetoothAdapter==mull=" + (adapter == null));
        // The LE scan calls used here exist from API 18; below that this method does nothing.
        if (Build.VERSION.SDK_INT >= 18) {
            if (!enable || adapter == null) {
                if (!enable && adapter != null) {
                    LogUtils.logDebug(TAG, "stop BLE scan");
                    adapter.stopLeScan(this.scanCallback);
                }
                return;
            }
            // Stopping first keeps a repeated start from registering the same callback twice.
            adapter.stopLeScan(this.scanCallback);
            LogUtils.logDebug(TAG, "start BLE scan");
            adapter.startLeScan(this.scanCallback);
        }
    }

    public void startScan(final DIDA_BLE_TYPE type, final ConnectCallback callback) {
        // scanCallback is only reset by replacing the whole instance in stopConnect, so a second
        // startScan on the same instance is a no-op.
        if (Build.VERSION.SDK_INT >= 18 && this.scanCallback == null) {
            if (GlobalApplication.getInstance().getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                this.scanCallback = new LeScanCallback() {
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                        String deviceName = "DiDa";
                        if (type == DIDA_BLE_TYPE.DIDA_TYPE_PAIR) {
                            deviceName = "Di-Da";
                        }
                        if (device.getName() != null) {
                            LogUtils.logDebug(BleDeviceHandle.TAG, "device" + device.getAddress() + " name " + device.getName());
                        } else {
                            LogUtils.logDebug(BleDeviceHandle.TAG, "device" + device.getAddress());
                        }
                        // Calling equals on the literal lets devices that advertise no name simply
                        // fail the match.
                        if (deviceName.equals(device.getName())) {
                            LogUtils.logDebug(BleDeviceHandle.TAG, "name " + device.getName());
                            BleDeviceHandle.adapter.stopLeScan(BleDeviceHandle.this.scanCallback);
                            BleDeviceHandle.this.connectDevice(device, callback);
                        }
                    }
                };
                toggleScan(true);
                this.scanning = true;
                return;
            }
            LogUtils.logDebug(TAG, "设备不支持蓝牙系统");
        }
    }

    public void stopConnect() {
        LogUtils.logDebug(TAG, "stopBleConnect ");
        if (this.scanning) {
            this.scanning = false;
            toggleScan(false);
            if (this.connectDisposable != null) {
                this.connectDisposable.dispose();
                this.connectDisposable = null;
            }
            // Once the timer fires, the stream is closed and the singleton cleared, so later
            // getInstance calls get an object with no callback or pending connect.
            io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(new io.reactivex.functions.Consumer<Long>() {
                public void accept(Long variable) throws Exception {
                    BluetoothStream.getInstance().close();
                    BleDeviceHandle.instance = null;
                }
            });
        }
    }
}
