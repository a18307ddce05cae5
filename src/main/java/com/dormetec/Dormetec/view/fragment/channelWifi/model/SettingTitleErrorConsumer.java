/*
 * On any error, clears the setting view's title by passing null to showTitle; settingView must be
 * set first, as it is not null-checked.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSettingView;

import io.reactivex.functions.Consumer;

class SettingTitleErrorConsumer implements Consumer {
    IWifiChannelSettingView settingView;

    @Override
    public void accept(Object obj) {
        onError((Throwable) obj);
    }

    public void onError(Throwable e) {
        settingView.showTitle(null);
    }
}
