/*
 * Callback that receives a raw, untyped list of time items to show.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.view;

import java.util.List;

public interface IWifiChannelCustomTimeEditView {
    void showTimeList(List items);
}
