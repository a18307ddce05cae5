/*
 * Contract for a panel that edits one setting item. It takes the clock info, a clock title and an
 * isInternal flag, and exposes its view.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.panel;

import android.view.View;

import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;
import com.dormetec.Dormetec.view.fragment.control.JumpClockInfo;

public interface ISettingConfigPanel {
    View getView();

    void bind(SettingListItem item, JumpClockInfo jumpClockInfo, String clockTitle, boolean isInternal);
}
