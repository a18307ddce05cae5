package com.dormetec.Dormetec.view.fragment.myClock.view;

import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;

public interface ClockSelectListener {

    /**
     * Hands on the clock the user picked in a clock list.
     */
    void onClockSelect(ClockListItem clockListItem);
}
