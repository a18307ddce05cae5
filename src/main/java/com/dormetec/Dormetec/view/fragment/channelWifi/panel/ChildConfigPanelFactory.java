/*
 * Chooses a configuration panel from a child clock's numeric type, binds the child clock info to
 * it and returns the panel's view. createPanel returns null when a required argument is null or
 * when buildPanel has no panel for the type. hasPanel accepts the same set of types that
 * buildPanel handles, with 35 and 36 reaching a panel through PhotoPartPanelConfig, so callers can
 * check before creating a panel. The two methods must be changed together to stay in step.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.content.Context;
import android.view.View;

import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;

/**
 * 根据子时钟类型构建配置面板。
 */
public final class ChildConfigPanelFactory {
    private ChildConfigPanelFactory() {
    }

    public static View createPanel(Context context, WifiChannelClockSettingFragment fragment,
                                   ClockListItem item, JumpClockInfo childInfo, boolean showSetting) {
        // showSetting is the only argument that may be anything; a null in any of the others
        // yields no view.
        if (context == null || fragment == null || item == null || childInfo == null) {
            return null;
        }
        int clockType = item.getClockType();
        IChildConfigPanel panel = buildPanel(context, fragment, clockType);
        if (panel == null) {
            return null;
        }
        // The panel is bound before its view is returned, so the caller receives a view that has
        // already been given childInfo and showSetting.
        panel.bind(childInfo, showSetting);
        return panel.getView();
    }

    private static IChildConfigPanel buildPanel(Context context, WifiChannelClockSettingFragment fragment, int clockType) {
        if (isNormalClock(clockType)) {
            return new WifiChannelNormalClockConfigPanel(context, fragment);
        }
        if (clockType == 1 || (clockType >= 13 && clockType <= 21)) {
            // Type 1 maps to index 0 and types 13–21 map to 1–9. For example, 13 gives 1 and 21
            // gives 9.
            int index = clockType == 1 ? 0 : clockType - 12;
            return new WifiChannelSubscribeConfigPanel(context, fragment, index);
        }
        if (clockType == 2) {
            return new WifiChannelEqConfigPanel(context, fragment);
        }
        if (clockType >= 3 && clockType <= 12) {
            return new WifiChannelCustomConfigPanel(context, fragment);
        }
        if (clockType == 33 || clockType == 34) {
            return new WifiPhotoAlbumChildConfigPanel(context, fragment);
        }
        // Only types 35 and 36 produce a config here; every other type gets null and falls
        // through.
        PhotoPartPanelConfig photoPartConfig = PhotoPartPanelConfig.fromAlbumType(clockType);
        if (photoPartConfig != null) {
            return new WifiPhotoPartConfigPanel(context, fragment, photoPartConfig);
        }
        if (clockType == 38) {
            return new WifiPhotoVisionLabChildConfigPanel(context, fragment);
        }
        // Types not listed above, such as 22–32, have no panel.
        return null;
    }

    public static boolean isNormalClock(int clockType) {
        return clockType == 0 || clockType == 37 || clockType == 39;
    }

    public static boolean hasPanel(int clockType) {
        return isNormalClock(clockType)
                || clockType == 1
                || (clockType >= 13 && clockType <= 21)
                || clockType == 2
                || (clockType >= 3 && clockType <= 12)
                || clockType == 33
                || clockType == 34
                || clockType == 35
                || clockType == 36
                || clockType == 38;
    }
}
