/*
 * RxJava consumer that turns a server reply into the empty-state flag of a My5Lcd clock view: the
 * flag is true only for a non-null reply whose return code is 0.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelMy5LcdClockView;

import io.reactivex.functions.Consumer;

class EmptyStateConsumer implements Consumer {
    /**
     * May stay null, in which case onSuccess drops the reply without calling anything.
     */
    IWifiChannelMy5LcdClockView view;

    @Override
    public void accept(Object obj) {
        onSuccess((BaseResponseJson) obj);
    }

    public void onSuccess(BaseResponseJson response) {
        if (view != null) {
            view.setEmptyState(response != null && response.getReturnCode() == 0);
        }
    }
}
