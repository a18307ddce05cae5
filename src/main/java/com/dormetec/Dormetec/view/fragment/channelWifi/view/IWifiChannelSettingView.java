package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockComponentDisplayResponse;
import com.dormetec.Dormetec.http.response.channel.wifi.WifiChannelGetClockConfigResponse;

import java.util.List;

/**
 * Extends the message contract; every method is required except the two default ones below.
 */
public interface IWifiChannelSettingView extends IBaseWifiChannelView {
    void setSelectedIndex(int id);

    void showTitle(String title);

    void onClockConfigUpdated(WifiChannelGetClockConfigResponse response);

    void setSwitchState(boolean checked);

    void dismissLoading();

    void showItemList(List list);

    void onClockConfigLoaded(WifiChannelGetClockConfigResponse response);

    /**
     * Defaults to doing nothing, so implementers override it only if they show time settings.
     */
    default void setTimeEnabled(boolean timeSettingEnable) {
    }

    void setTimeValues(int positionHour, int position);

    void onSettingSaved();

    /**
     * The select dialog's confirmed rows (index strings); only the settings page handles them.
     */
    default void onItemsSelected(List selectedIndexes) {
    }

    /**
     * The time dialog's picked hour and minute; only the settings page handles them.
     */
    default void onTimeSelected(int hour, int minute) {
    }

    /**
     * Defaults to doing nothing; a view that ignores component display needs no override.
     */
    default void onComponentDisplayLoaded(WifiChannelGetClockComponentDisplayResponse response) {

    }
}
