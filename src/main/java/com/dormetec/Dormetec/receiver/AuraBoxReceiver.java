/*
 * Reacts to system Bluetooth and media-button broadcasts and drives the app's SPP connection from
 * them. An A2DP connect from a known device name, or a discovered device that is bonded or matches
 * the last saved address, starts SppService.connect after a CONNECTING broadcast. Turning off the
 * adapter, or losing the ACL link of the current device, calls SppService.disconnect and
 * broadcasts DISCONNECT. The end of discovery clears DeviceManager's discovering flag, pairing
 * requests from known names are confirmed through reflection, and found devices are handled on one
 * background thread. Several branches act only in Bluetooth mode, and media keys only log.
 */
package com.dormetec.Dormetec.receiver;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bluetooth.DeviceManager;
import com.dormetec.Dormetec.bluetooth.SppService;
import com.dormetec.Dormetec.event.settings.BluetoothOnEvent;
import com.dormetec.Dormetec.event.settings.DidaConnectedEvent;
import com.dormetec.Dormetec.event.settings.PairingFailedEvent;
import com.dormetec.Dormetec.utils.DevicePrefs;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AuraBoxReceiver extends BroadcastReceiver {

    /**
     * A single static single-thread executor is shared by all receiver instances, so ACTION_FOUND
     * results are processed one at a time in arrival order, off the thread that calls onReceive.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Returns "" rather than null for a null device or an empty address, letting callers use
     * equals and contains directly.
     */
    private String getDeviceAddress(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getAddress())) {
            return bluetoothDevice.getAddress();
        } else {
            return "";
        }
    }

    /**
     * Uses the same null-to-empty rule for the name; an unnamed device yields "", which the
     * callers reject before matching.
     */
    private String getDeviceName(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice != null && !TextUtils.isEmpty(bluetoothDevice.getName())) {
            return bluetoothDevice.getName();
        } else {
            return "";
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : A2dp状态改变" + GlobalApplication.getInstance());

            BluetoothDevice bluetoothDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // 比如：STATE_CONNECTED or STATE_DISCONNECTED
            int connectionState =
                    intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            int previousState =
                    intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, -1);

            // Only named devices are considered; an A2DP change from an unnamed device is ignored.
            if (bluetoothDevice != null && !TextUtils.isEmpty(getDeviceName(bluetoothDevice))) {
                LogUtils.logDebug("octopus.AuraBoxReceiver", "A2DP 状态改变 device : " + getDeviceName(bluetoothDevice) + " , " + getDeviceAddress(bluetoothDevice) + " , 当前状态 : " + getConnectionStateText(connectionState));

                for (String name : Constant.deviceNames) {
                    // Connecting needs all of these: the new state is CONNECTED (the -1 default
                    // never is), the name contains this entry of Constant.deviceNames, SppService
                    // reports state 0, and the mode is Bluetooth. The first match returns, so the
                    // check below is skipped.
                    if (BluetoothProfile.STATE_CONNECTED == connectionState && getDeviceName(bluetoothDevice).contains(name) && SppService.getInstance().getState() == 0 &&
                            DeviceFunction.WifiBlueArchEnum.BlueArchMode == DeviceFunction.WifiBlueArchEnum.getMode()) {
                        //开始连接蓝牙
                        Intent intent1 = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECTING");
                        // The CONNECTING broadcast goes out before SppService.connect is called,
                        // so receivers learn of the attempt first.
                        GlobalApplication.getInstance().sendBroadcast(intent1);
                        SppService.getInstance().connect(bluetoothDevice);

                        return;
                    }
                }

                // Reached only when no known-name connect happened above. An A2DP connect from a
                // name containing this marker posts DidaConnectedEvent, and this check does not
                // look at the Bluetooth mode.
                if (BluetoothProfile.STATE_CONNECTED == connectionState && getDeviceName(bluetoothDevice).contains("DiDa")) {
                    //滴答设备连接上了
                    EventBusUtils.post(new DidaConnectedEvent());
                }
            }


        } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            //当前设备连接状态改变广播
            LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : 连接状态改变");
        } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
            LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : 开始扫描");
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : 结束扫描");
            // The flag is cleared from the system broadcast before the app is told that discovery
            // finished.
            DeviceManager.getInstance().setDiscovering(false);
            Intent intent1 = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCOVERY.FINISHED");
            GlobalApplication.getInstance().sendBroadcast(intent1);

        } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
            LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : 状态改变");

            // Defaults to BluetoothAdapter.ERROR, which no case matches, so a missing extra does
            // nothing.
            int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            switch (blueState) {
                case BluetoothAdapter.STATE_TURNING_ON:
                    LogUtils.logDebug("octopus.AuraBoxReceiver", "STATE_TURNING_ON 手机蓝牙正在开启");

                    // Stamps the current time into SppService's retry time as the adapter starts
                    // turning on.
                    SppService.getInstance().setRetryTime(System.currentTimeMillis());
                    break;

                case BluetoothAdapter.STATE_ON:
                    LogUtils.logDebug("octopus.AuraBoxReceiver", "STATE_ON 手机蓝牙开启");

                    // Turning on only posts an event; no connection is started here.
                    EventBusUtils.post(new BluetoothOnEvent());

                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    LogUtils.logDebug("octopus.AuraBoxReceiver", "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_OFF:
                    LogUtils.logDebug("octopus.AuraBoxReceiver", "STATE_OFF 手机蓝牙关闭");

                    LogUtils.logDebug("octopus.AuraBoxReceiver", "设备断开连接，做清除动作");
                    // When the adapter turns off, the SPP link is dropped without checking which
                    // device was connected, and then DISCONNECT is broadcast.
                    SppService.getInstance().disconnect();
                    Intent intent1 = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCONNECT");
                    GlobalApplication.getInstance().sendBroadcast(intent1);

                    break;
            }
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : 连接");

        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            BluetoothDevice bluetoothDevice =
                    intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Disconnects only when the lost ACL link belongs to the device DeviceManager holds as
            // current, compared by address. An empty address is excluded so that "" cannot match,
            // and links to other devices are ignored.
            if (bluetoothDevice != null & DeviceManager.getInstance() != null & DeviceManager.getInstance() != null
                    & DeviceManager.getInstance().getCurrentDevice() != null & !TextUtils.isEmpty(getDeviceAddress(bluetoothDevice)) && getDeviceAddress(bluetoothDevice).equals(DeviceManager.getInstance().getDeviceAddress())) {
                LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : 断开连接" +
                        " + disconnectDevice : " + getDeviceAddress(bluetoothDevice) + " , " + getDeviceName(bluetoothDevice) + " , state : " + SppService.getInstance().getState() + " , DeviceManager.getInstance().getCurrentDevice() : " + DeviceManager.getInstance().getCurrentDevice());
                LogUtils.logDebug("octopus.AuraBoxReceiver", "设备断开连接，做清除动作");
                SppService.getInstance().disconnect();
                Intent intent1 = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.DISCONNECT");
                GlobalApplication.getInstance().sendBroadcast(intent1);
            }

        } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : 绑定状态改变");
        } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
            // Pairing is confirmed automatically only in Bluetooth mode and only for names that
            // contain an entry of Constant.deviceNames.
            if (DeviceFunction.WifiBlueArchEnum.BlueArchMode == DeviceFunction.WifiBlueArchEnum.getMode()) {
                LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : 请求配对");
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && isKnownDeviceName(getDeviceName(device))) {
                    // setPairingConfirmation is looked up and invoked through reflection. Any
                    // exception from the lookup or the call is logged and reported as
                    // PairingFailedEvent.
                    Class cls = device.getClass();
                    try {
                        Method setPairingConfirmation = cls.getMethod("setPairingConfirmation", boolean.class);
                        setPairingConfirmation.invoke(device, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.logDebug("octopus.AuraBoxReceiver", "error:" + e.toString());
                        EventBus.getDefault().post(new PairingFailedEvent());
                    }
                }
            }

        } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            if (DeviceFunction.WifiBlueArchEnum.BlueArchMode == DeviceFunction.WifiBlueArchEnum.getMode()) {

                // The matching work runs on the shared executor, and the intent captured from
                // onReceive is read inside run.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BluetoothDevice deviceFinded = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);


                        // Tries each known name in turn. The first name the device matches leads
                        // to either a connect or a FOUND broadcast and then a return, so a device
                        // is handled once even if several names match.
                        for (String name : Constant.deviceNames) {

                            try {
                                if (deviceFinded != null && !TextUtils.isEmpty(getDeviceName(deviceFinded)) && getDeviceName(deviceFinded).contains(name)) {
                                    LogUtils.logDebug("octopus.AuraBoxReceiver", "静态广播接受者 : 发现设备 " + " device : " + getDeviceName(deviceFinded) + " , " + getDeviceAddress(deviceFinded) +
                                            " , 配对个数 : " + DeviceManager.getInstance().getBondedDevices().size());
                                    // Every found device with a known name is added to
                                    // DeviceManager before the connect decision.
                                    DeviceManager.getInstance().addDevice(deviceFinded);

                                    String lastAddress = DevicePrefs.getCurDeviceAddress();
                                    LogUtils.logDebug("octopus.AuraBoxReceiver", "LastDevAddress " + lastAddress);
                                    // Auto-connect is tried only while the app is in the
                                    // background and SppService reports state 0; otherwise the
                                    // device is just announced as FOUND.
                                    if (!GlobalApplication.getInstance().getForeground() && SppService.getInstance().getState() == 0) {
                                        //已经居然发现蓝牙设备并且需要连接设备了首先看看是不是配对了呢
                                        for (BluetoothDevice device2 : DeviceManager.getInstance().getBondedDevices()) {
                                            if (device2 != null) {
                                                // Connects if the found address equals this bonded
                                                // device's address or equals the last saved address.
                                                // The second test ignores device2, so a device
                                                // matching lastAddress connects on the first
                                                // non-null bonded entry; with no bonded devices,
                                                // nothing auto-connects.
                                                LogUtils.logDebug("octopus.AuraBoxReceiver", "已配对的  device2 : " + getDeviceAddress(device2) + " " + getDeviceName(device2));
                                                //判断如果在配对里面或者是最后一个连接的设备地址正好相同，那么直接去连接上
                                                if (getDeviceAddress(deviceFinded).equals(getDeviceAddress(device2)) ||
                                                        lastAddress != null && getDeviceAddress(deviceFinded).equals(lastAddress)) {
                                                    //开始连接设备
                                                    Intent intent1 = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.CONNECTING");
                                                    GlobalApplication.getInstance().sendBroadcast(intent1);
                                                    SppService.getInstance().connect(deviceFinded);
                                                    return;
                                                }
                                            }
                                        }
                                    }

                                    //发现了设备
                                    Intent intent1 = new Intent("com.cheerchip.aurabox.activity.DeviceConnectActivity.new.device.FOUND");
                                    GlobalApplication.getInstance().sendBroadcast(intent1);
                                    // Returns after the FOUND broadcast so the remaining names are
                                    // not checked.
                                    return;
                                }
                            } catch (NullPointerException e) {
                                // A NullPointerException during matching is only logged, and the
                                // loop moves on to the next name.
                                LogUtils.logInfo("octopus.AuraBoxReceiver", "!!!!!!!!!!! NullPointerException !!!!!!!!!!!!");
                            }

                        }
                    }
                });


            }
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            LogUtils.logDebug("octopus.AuraBoxReceiver", "ACTION_MEDIA_BUTTON!");
            KeyEvent keyEvent = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
            LogUtils.logDebug("octopus.AuraBoxReceiver", "keyEvent.getAction() != KeyEvent.ACTION_DOWN : " + (keyEvent.getAction() != KeyEvent.ACTION_DOWN));
            int keyCode = keyEvent.getKeyCode();

            // Media keys are only logged. Play/pause and the headset hook log on every key event,
            // while the other keys log only on ACTION_DOWN.
            switch (keyCode) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    LogUtils.logDebug("octopus.AuraBoxReceiver", "广播接收者 : KEYCODE_MEDIA_PLAY_PAUSE");
                    break;

                case KeyEvent.KEYCODE_MEDIA_STOP:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        LogUtils.logDebug("octopus.AuraBoxReceiver", "广播接收者 : KEYCODE_MEDIA_STOP");
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        LogUtils.logDebug("octopus.AuraBoxReceiver", "广播接收者 : KEYCODE_MEDIA_PLAY");
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        LogUtils.logDebug("octopus.AuraBoxReceiver", "广播接收者 : KEYCODE_MEDIA_PAUSE");
                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        LogUtils.logDebug("octopus.AuraBoxReceiver", "广播接收者 : KEYCODE_MEDIA_PREVIOUS");

                    }
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        LogUtils.logDebug("octopus.AuraBoxReceiver", "广播接收者 : KEYCODE_MEDIA_NEXT");

                    }
                    break;
            }


        }
    }

    /**
     * True when the name contains any entry of Constant.deviceNames as a substring; a null or
     * empty name gives false. For example, with an entry "ABC", the name "ABC-12" matches and "AB"
     * does not.
     */
    private boolean isKnownDeviceName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }
        for (String name : Constant.deviceNames) {
            if (deviceName.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps a BluetoothProfile state to a log label; any other value, including the -1 default,
     * gets the no-state label.
     */
    private String getConnectionStateText(int connectionState) {
        return connectionState == BluetoothProfile.STATE_CONNECTED ? "连接" : (connectionState == BluetoothProfile.STATE_CONNECTING ? "连接中" : (connectionState == BluetoothProfile.STATE_DISCONNECTED ? "连接断开" : connectionState == BluetoothProfile.STATE_DISCONNECTING ? "连接断开中" : "无状态"));
    }
}
