/*
 * Lazily created singleton that answers whether any Bluetooth audio output is present. It checks
 * AudioManager's A2DP flag first and then scans the output devices; any exception is logged and
 * reported as false.
 */
package com.dormetec.Dormetec.view.fragment.mix.model;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.dormetec.Dormetec.GlobalApplication;

public class MixConnectModel {

    private String logTag = this.getClass().getSimpleName();

    private static MixConnectModel instance;

    /**
     * The instance is created on the first call and reused after.
     */
    public static MixConnectModel getInstance() {
        if (null == instance) {
            instance = new MixConnectModel();
        }
        return instance;
    }


    /**
     * 仅作为系统层面判断：是否存在 A2DP 输出（可能仅仅连接，不代表当前音乐正在通过它播放）。
     */
    public boolean isBluetoothAudioConnected() {
        try {
            AudioManager audioManager = (AudioManager) GlobalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            if (null == audioManager) {
                LogUtils.logDebug(logTag, "a2dp check audioManager null");
                return false;
            }
            boolean a2dp = audioManager.isBluetoothA2dpOn();
            LogUtils.logDebug(logTag, "a2dp check isBluetoothA2dpOn=" + a2dp);
            if (a2dp) {
                return true;
            }
            // Reached only when the A2DP flag is off; the device list can still show a Bluetooth
            // output.
            AudioDeviceInfo[] outputs = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (AudioDeviceInfo info : outputs) {
                int type = info.getType();
                LogUtils.logDebug(logTag, "a2dp check output type=" + type + " name=" + info.getProductName());
                // An SCO output also counts, so a headset linked only for voice makes this return
                // true.
                if (type == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP ||
                        type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
        } catch (Exception e) {
            // The failure falls through to the final false.
            LogUtils.logDebug(logTag, "a2dp check fail " + e);
        }
        return false;
    }

}
