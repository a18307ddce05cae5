/*
 * Connects the current device's A2DP and headset profiles and keeps retrying until A2DP reports
 * connected. The singleton's constructor requests both profile proxies, which arrive
 * asynchronously through the two listeners. It also starts a timer that checks DeviceManager's
 * current device every 5 s. connectA2dp and connectHeadset invoke a connect(BluetoothDevice)
 * method found by reflection, and connectA2dp also arms the timer's retries. Once the timer is
 * cancelled, on success or after the retries run out, nothing in this class restarts it.
 */
package com.dormetec.Dormetec.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class BluetoothProfileConnector {
    private static BluetoothProfileConnector instance;
    /**
     * Created once in the constructor; a cancelled Timer cannot be rescheduled, so the retry loop
     * runs at most once per instance.
     */
    private static Timer timer;
    private BluetoothProfile a2dpProfile;
    /**
     * Set by connectA2dp and never cleared, so the timer retries only after the first explicit
     * connect request.
     */
    private boolean a2dpConnecting = false;
    private BluetoothHeadset headsetProfile;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Post-incremented in the check, so values 0 to 9 retry and the tick that sees 10 cancels: ten
     * retries, about 50 s at one per 5 s tick.
     */
    private int retryCount = 0;

    public class A2dpListener implements BluetoothProfile.ServiceListener {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtils.logDebug("octopus.A2dpService", "a2dp连接------------------------");
            BluetoothProfileConnector.this.a2dpProfile = proxy;
        }

        public void onServiceDisconnected(int profile) {
            LogUtils.logDebug("octopus.A2dpService", "a2dp断开------------------------");
            BluetoothProfileConnector.this.a2dpProfile = null;
        }
    }

    public class HeadsetListener implements BluetoothProfile.ServiceListener {
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            LogUtils.logDebug("octopus.A2dpService", "hfp连接------------------------");
            BluetoothProfileConnector.this.headsetProfile = (BluetoothHeadset) proxy;
        }

        public void onServiceDisconnected(int profile) {
            LogUtils.logDebug("octopus.A2dpService", "hfp断开------------------------");
            BluetoothProfileConnector.this.headsetProfile = null;
        }
    }

    // Retries the A2DP and headset connections until A2DP reports connected (state 2) or ten attempts pass
    private class ConnectTimerTask extends TimerTask {
        public void run() {
            // Ticks before the A2DP proxy arrives, or while there is no current device, do nothing
            // and use up no retry.
            if (BluetoothProfileConnector.this.a2dpProfile != null) {
                BluetoothA2dp proxy = (BluetoothA2dp) BluetoothProfileConnector.this.a2dpProfile;
                BluetoothDevice device = DeviceManager.getInstance().getCurrentDevice();
                if (device != null) {
                    int status = proxy.getConnectionState(device);
                    LogUtils.logDebug("octopus.A2dpService", "status " + status);
                    if (BluetoothProfileConnector.this.a2dpConnecting && status != BluetoothProfile.STATE_CONNECTED) {
                        if (BluetoothProfileConnector.this.retryCount++ < 10) {
                            BluetoothProfileConnector.this.connectA2dp(device);
                            BluetoothProfileConnector.this.connectHeadset(device);
                        } else {
                            LogUtils.logDebug("octopus.A2dpService", "timeout timer cancel");
                            BluetoothProfileConnector.timer.cancel();
                        }
                    } else if (status == BluetoothProfile.STATE_CONNECTED) {
                        LogUtils.logDebug("octopus.A2dpService", "timer cancel");
                        BluetoothProfileConnector.timer.cancel();
                    }
                }
            }
        }
    }

    public static BluetoothProfileConnector getInstance() {
        if (instance == null) {
            instance = new BluetoothProfileConnector();
        }
        return instance;
    }

    private BluetoothProfileConnector() {
        this.mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // 2 is BluetoothProfile.A2DP and 1 is HEADSET. The proxies stay null until
        // onServiceConnected runs, so connect calls made before then only log and return.
        this.mBluetoothAdapter.getProfileProxy(GlobalApplication.getInstance(), new A2dpListener(), 2);
        this.mBluetoothAdapter.getProfileProxy(GlobalApplication.getInstance(), new HeadsetListener(), 1);
        timer = new Timer();
        // The first check fires 5 s after construction, then every 5 s.
        timer.schedule(new ConnectTimerTask(), 5000, 5000);
    }

    public void connectHeadset(BluetoothDevice device) {
        if (this.headsetProfile == null) {
            LogUtils.logDebug("octopus.A2dpService", "mBluetoothHeadset is null, can't connect");
            return;
        }
        Class<? extends BluetoothHeadset> proxy = this.headsetProfile.getClass();
        try {
            LogUtils.logDebug("octopus.A2dpService", "use reflect to connect hfp");
            // The method is looked up by name at runtime; any failure, including a missing method,
            // is caught and only logged, so callers get no error signal.
            proxy.getMethod("connect", new Class[]{BluetoothDevice.class}).invoke(this.headsetProfile, new Object[]{device});
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebug("octopus.A2dpService", "error:" + e.toString());
        }
    }

    public void connectA2dp(BluetoothDevice device) {
        if (this.a2dpProfile != null) {
            BluetoothA2dp proxy = (BluetoothA2dp) this.a2dpProfile;
            LogUtils.logDebug("octopus.A2dpService", "status " + proxy.getConnectionState(device));
            // Set before the reflective call, so the timer keeps retrying even if this attempt
            // throws.
            this.a2dpConnecting = true;
            proxy.isA2dpPlaying(device);
            Class<? extends BluetoothA2dp> c = proxy.getClass();
            try {
                LogUtils.logDebug("octopus.A2dpService", "use reflect to connect a2dp");
                c.getMethod("connect", new Class[]{BluetoothDevice.class}).invoke(proxy, new Object[]{device});
                return;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logDebug("octopus.A2dpService", "error:" + e.toString());
                return;
            }
        }
        LogUtils.logDebug("octopus.A2dpService", "mBluetoothProfile is null, can't connect");
    }
}
