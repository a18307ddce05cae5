/*
 * Implements the RxJava Observer callbacks as empty methods, so subscribing with it ignores every
 * item, the error signal and the completion signal.
 */
package com.dormetec.Dormetec.service;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

final class EmptyObserver implements Observer<Object> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(Object value) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
