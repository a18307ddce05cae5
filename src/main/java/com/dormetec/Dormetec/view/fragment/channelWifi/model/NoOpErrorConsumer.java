/*
 * RxJava error consumer that accepts any Throwable and discards it, so failures end quietly.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi.model;

import io.reactivex.functions.Consumer;

class NoOpErrorConsumer implements Consumer {
    @Override
    public void accept(Object obj) {
        onError((Throwable) obj);
    }

    public void onError(Throwable e) {
    }
}
