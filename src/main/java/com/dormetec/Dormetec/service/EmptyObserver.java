package com.dormetec.Dormetec.service;

import io.reactivex.disposables.b;
import io.reactivex.m;

/**
 * Observer that ignores every event, errors included.
 */
final class EmptyObserver implements m<Object> {

    @Override
    public void onSubscribe(b d) {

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
