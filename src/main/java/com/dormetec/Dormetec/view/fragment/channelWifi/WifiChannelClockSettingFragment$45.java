package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.view.fragment.myClock.view.ClockSelectListener;

/**
 * Passes each selected clock on to the fragment, which must be assigned before the first
 * selection.
 */
class WifiChannelClockSettingFragment$45 implements ClockSelectListener {
    WifiChannelClockSettingFragment fragment;

    WifiChannelClockSettingFragment$45() {
    }

    @Override
    public void onClockSelect(ClockListItem clock) {
        this.fragment.onSelectClock(clock);
    }
}
