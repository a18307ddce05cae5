/*
 * Logs each received string at debug level under the fragment's tag; the fragment field must be
 * set before accept is called.
 */
package com.dormetec.Dormetec.view.fragment.more.test;

import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.functions.Consumer;

class TagLogger implements Consumer<String> {
    AboutTestFragment fragment;

    public void logMessage(String msg) {
        LogUtils.logDebug(fragment.tag, msg);
    }

    @Override
    public void accept(String msg) {
        logMessage(msg);
    }
}
