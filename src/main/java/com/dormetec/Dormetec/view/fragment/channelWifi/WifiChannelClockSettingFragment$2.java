package com.dormetec.Dormetec.view.fragment.channelWifi;

import com.dormetec.Dormetec.utils.FragmentUtils;

import android.view.View;

import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;
import com.dormetec.Dormetec.view.fragment.myClock.model.MyClockModel;

/**
 * Deletes the clock the settings page was opened for, then closes the page once the removal
 * reports success.
 */
class WifiChannelClockSettingFragment$2 implements View.OnClickListener {
    final WifiChannelClockSettingFragment fragment;

    WifiChannelClockSettingFragment$2(WifiChannelClockSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Loading is hidden on either outcome, but the page closes only when the result is true.
     */
    private void onWifiClockSetResult(Boolean result) {
        fragment.itb.hideLoading();
        if (result.booleanValue()) {
            FragmentUtils.setBackEnabled(false);
        }
    }

    private void onMyClockSetResult(Boolean result) {
        fragment.itb.hideLoading();
        if (result.booleanValue()) {
            FragmentUtils.setBackEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // With no jump clock or no item, the click does nothing and no loading is shown.
        if (WifiChannelClockSettingFragment.getJumpClockInfo(fragment) != null && WifiChannelClockSettingFragment.getJumpClockInfo(fragment).getItem() != null) {
            int clcokId = WifiChannelClockSettingFragment.getJumpClockInfo(fragment).getItem().getClockId();
            fragment.itb.showLoading("");
            // Preview mode removes through the LCD model and returns, so the server removal below
            // never runs as well.
            if (WifiChannelClockSettingFragment.isClockPreviewMode(fragment)) {
                WifiChannelLcdModel.getInstance().removeMy5LcdClock(clcokId, result -> onWifiClockSetResult((Boolean) result));
                return;
            }
            MyClockModel.getInstance().removeClockFromServer(clcokId, true, result -> onMyClockSetResult((Boolean) result));
        }
    }
}
