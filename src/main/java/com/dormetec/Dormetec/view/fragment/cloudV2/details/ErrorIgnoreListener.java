/*
 * An error consumer for RxJava subscriptions that discards every Throwable.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.details;

import io.reactivex.functions.Consumer;

class ErrorIgnoreListener implements Consumer<Throwable> {
    @Override
    public void accept(Throwable throwable) {

    }
}
