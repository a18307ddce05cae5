package com.dormetec.Dormetec.view.activity;

import com.dormetec.Dormetec.device.DeviceManager;

/**
 * After the Wi-Fi device changed (renamed, or another one chosen), the device mode follows the device list again,
 * before the host swaps the tabs that depend on it.
 */
public class WifiChangeHelper {
    public static void handleChange() {
        DeviceManager.getInstance().applyWifiDeviceMode();
    }
}
