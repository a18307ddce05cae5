/*
 * Receives the decoded items of one page and writes each into its placeholder slot in the
 * fragment's adapter. Its subscription is stored under the page's start number so cancelRequests
 * can dispose it, and is dropped from that map on completion.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.base;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.pixel.PixelIndex;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class CloudListObserver implements Observer<PixelIndex> {
    final CloudListCallback callback;

    CloudListObserver(CloudListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {
        callback.fragment.removeDisposable(callback.startNum);
    }

    @Override
    public void onNext(PixelIndex pi) {
        PixelBean data = pi.pixel;
        // Items without data are skipped, so the blank placeholder stays in that slot.
        if (data != null && data.getData() != null) {
            LogUtils.logDebug(callback.fragment.logTag, "setData " + pi.index);
            callback.fragment.adapter.setData(pi.index, pi.pixel);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        callback.fragment.addDisposable(callback.startNum, d);
    }
}
