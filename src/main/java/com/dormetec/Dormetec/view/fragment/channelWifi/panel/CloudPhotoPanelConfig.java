/*
 * Turns a cloud picture setting value into a width:height aspect ratio. The three cloud picture
 * settings give 16:9, 5:8 and 1:1, and any other value gives null.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import com.dormetec.Dormetec.enums.WifiChannelClockSettingEnum;

/**
 * Aspect ratio of the cloud photo setting types.
 */
public final class CloudPhotoPanelConfig {
    public final int width;
    public final int height;

    private CloudPhotoPanelConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static CloudPhotoPanelConfig fromSettingValue(int settingValue) {
        // The values come from WifiChannelClockSettingEnum and are compared in this order, so the
        // first matching setting decides the ratio.
        if (settingValue == WifiChannelClockSettingEnum.Cloud_Picture_16_9.get_value()) {
            return new CloudPhotoPanelConfig(16, 9);
        }
        if (settingValue == WifiChannelClockSettingEnum.Cloud_Picture_5_8.get_value()) {
            return new CloudPhotoPanelConfig(5, 8);
        }
        if (settingValue == WifiChannelClockSettingEnum.Cloud_Picture_1_1.get_value()) {
            return new CloudPhotoPanelConfig(1, 1);
        }
        return null;
    }
}
