/*
 * RxJava success consumer that casts each item to BaseResponseJson and ignores it; any other item
 * type fails the cast.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import com.dormetec.Dormetec.http.BaseResponseJson;

import io.reactivex.functions.Consumer;

class NoOpSuccessConsumer implements Consumer {
    @Override
    public void accept(Object obj) {
        onSuccess((BaseResponseJson) obj);
    }

    public void onSuccess(BaseResponseJson response) {
    }
}
