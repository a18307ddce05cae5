/*
 * Shows the name of a loaded GifImageData as the setting view's title; settingView must be set
 * before items arrive, as it is used without a null check.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelSettingView;

import io.reactivex.functions.Consumer;

class SettingTitleConsumer implements Consumer {
    IWifiChannelSettingView settingView;

    @Override
    public void accept(Object obj) {
        onGifLoaded((GifImageData) obj);
    }

    public void onGifLoaded(GifImageData data) {
        settingView.showTitle(data.getName());
    }
}
