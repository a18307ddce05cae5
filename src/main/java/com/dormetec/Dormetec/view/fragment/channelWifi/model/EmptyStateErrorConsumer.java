/*
 * Error half of the empty-state pair: any Throwable is reported to the view as
 * setEmptyState(false), and nothing happens while the view field is null.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelMy5LcdClockView;

import io.reactivex.functions.Consumer;

class EmptyStateErrorConsumer implements Consumer {
    IWifiChannelMy5LcdClockView view;

    @Override
    public void accept(Object obj) {
        onError((Throwable) obj);
    }

    public void onError(Throwable e) {
        if (view != null) {
            view.setEmptyState(false);
        }
    }
}
