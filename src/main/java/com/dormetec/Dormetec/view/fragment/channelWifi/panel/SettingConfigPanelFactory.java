/*
 * Builds the inline configuration panel for one clock-setting item and reports whether an item
 * type has such a panel at all. createPanel rejects any null argument, picks a concrete
 * ISettingConfigPanel from the item type, binds it to the item and parent clock, and returns its
 * view, or null when nothing fits. canCreatePanel repeats the same type checks in the same order
 * without building anything, so callers can test support first. The two chains must be kept in
 * step: a type accepted by one and not the other leaves a supported row with no panel, or the
 * reverse.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import com.dormetec.Dormetec.utils.LogUtils;

import android.content.Context;
import android.view.View;

import com.dormetec.Dormetec.enums.WifiChannelClockSettingEnum;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.view.fragment.channelWifi.WifiChannelClockSettingFragment;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;

public final class SettingConfigPanelFactory {

    private SettingConfigPanelFactory() {
    }

    /**
     * Returns null, after a debug log, when context, fragment, item or parentInfo is null or the
     * item type has no panel. The log marks each missing argument with true and uses -1 as the
     * type when item itself is null. title and showTitle are only passed on to bind, so they may
     * be null or false.
     */
    public static View createPanel(final Context context,
                                   final WifiChannelClockSettingFragment fragment,
                                   final SettingListItem item,
                                   final JumpClockInfo parentInfo,
                                   final String title,
                                   final boolean showTitle) {
        if (context == null || fragment == null || item == null || parentInfo == null) {
            LogUtils.logDebug("InlineConfig", "createPanel null context=" + (context == null)
                    + " host=" + (fragment == null)
                    + " item=" + (item == null)
                    + " parentInfo=" + (parentInfo == null)
                    + " itemType=" + (item != null ? item.getItemType() : -1));
            return null;
        }
        final ISettingConfigPanel panel = createPanelForType(context, fragment, item.getItemType());
        if (panel == null) {
            LogUtils.logDebug("InlineConfig", "createPanelInternal null itemType=" + item.getItemType());
            return null;
        }
        LogUtils.logDebug("InlineConfig", "createPanel bind itemType=" + item.getItemType()
                + " itemId=" + item.getItemId()
                + " panel=" + panel.getClass().getSimpleName());
        // bind must run before getView so the returned view already shows the item's data.
        panel.bind(item, parentInfo, title, showTitle);
        return panel.getView();
    }

    /**
     * Checks run in a fixed order and the first match wins. If a value matched both an enum
     * constant and a config lookup, the earlier branch decides which panel is built. Unknown types
     * fall through to null.
     */
    private static ISettingConfigPanel createPanelForType(final Context context,
                                                          final WifiChannelClockSettingFragment fragment,
                                                          final int itemType) {
        if (itemType == WifiChannelClockSettingEnum.Square_No_Video.get_value()) {
            return new WifiSquareNoVideoConfigPanel(context, fragment);
        }
        if (itemType == WifiChannelClockSettingEnum.Picture_5_8.get_value()) {
            return new WifiPicture58ConfigPanel(context, fragment);
        }
        final PhotoPartPanelConfig photoPartPanelConfig = PhotoPartPanelConfig.fromPictureType(itemType);
        if (photoPartPanelConfig != null) {
            return new WifiPhotoPartConfigPanel(context, fragment, photoPartPanelConfig);
        }
        final CloudPhotoPanelConfig cloudPhotoPanelConfig = CloudPhotoPanelConfig.fromSettingValue(itemType);
        if (cloudPhotoPanelConfig != null) {
            return new WifiCloudPhotoConfigPanel(context, fragment, cloudPhotoPanelConfig);
        }
        if (itemType == WifiChannelClockSettingEnum.Cloud_Picture_manage.get_value()) {
            return new WifiCloudPhotoManageConfigPanel(context, fragment);
        }
        return null;
    }

    /**
     * Mirrors createPanelForType branch for branch but only answers yes or no, so no view or panel
     * object is created.
     */
    public static boolean canCreatePanel(final int itemType) {
        if (itemType == WifiChannelClockSettingEnum.Square_No_Video.get_value()) {
            return true;
        }
        if (itemType == WifiChannelClockSettingEnum.Picture_5_8.get_value()) {
            return true;
        }
        if (PhotoPartPanelConfig.fromPictureType(itemType) != null) {
            return true;
        }
        if (CloudPhotoPanelConfig.fromSettingValue(itemType) != null) {
            return true;
        }
        return itemType == WifiChannelClockSettingEnum.Cloud_Picture_manage.get_value();
    }

    /**
     * Same answer as canCreatePanel.
     */
    public static boolean isPanelSupported(final int itemType) {
        return canCreatePanel(itemType);
    }
}
