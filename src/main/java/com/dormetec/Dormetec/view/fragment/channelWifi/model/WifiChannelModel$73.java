package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelStarupView;

import io.reactivex.functions.Consumer;

class WifiChannelModel$73 implements Consumer {
    IWifiChannelStarupView view;

    WifiChannelModel$73(IWifiChannelStarupView iWifiChannelStarupView) {
        this.view = iWifiChannelStarupView;
    }

    /**
     * A failure reaches the view as a null config rather than an error, so onConfigLoaded must
     * accept null.
     */
    public void onGetConfigError(Throwable throwable) {
        view.onConfigLoaded(null);
    }

    @Override
    public void accept(Object o) {
        onGetConfigError((Throwable) o);
    }
}
