package com.dormetec.Dormetec.view.fragment.more.test;

import util.Logger2;

import io.reactivex.functions.Consumer;

/**
 * Logs each string under the fragment's tag; fragment must be set before use.
 */
class TagLogger implements Consumer<String> {
    AboutTestFragment fragment;

    public void logMessage(String msg) {
        Logger2.d(fragment.tag, msg);
    }

    @Override
    public void accept(String msg) {
        logMessage(msg);
    }
}
