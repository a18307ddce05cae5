/*
 * Receives the decoded files for one page and writes each into its slot in the fragment's adapter.
 * On subscribe it records its Disposable under the page's request key, so cancelAllRequests can
 * stop it. Completion or error removes that entry. Null items, beans without data and data of the
 * wrong length are dropped, and their placeholders stay.
 */
package com.dormetec.Dormetec.view.fragment.gallery.cloud;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.pixel.PixelIndex;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class FileListObserver implements Observer<PixelIndex> {

    final FileListConsumer consumer;

    FileListObserver(FileListConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onSubscribe(Disposable d) {
        consumer.fragment.putDisposable(consumer.requestKey, d);
    }

    @Override
    public void onNext(PixelIndex pixelIndex) {
        if (pixelIndex == null) {
            return;
        }
        PixelBean pixelBean = pixelIndex.pixel;
        // only data made of whole 363-byte blocks is shown
        if (pixelBean == null || pixelBean.getData() == null || pixelBean.getData().length % 363 != 0) {
            return;
        }
        LogUtils.logDebug(consumer.fragment.tag, "set " + pixelIndex.index);
        // The index picks the adapter slot, replacing the placeholder that handleLoadResult added
        // there.
        consumer.fragment.adapter.setData(pixelIndex.index, pixelBean);
    }

    @Override
    public void onError(Throwable e) {
        // Errors are only logged; slots not yet filled keep their placeholders.
        LogUtils.logDebug(consumer.fragment.tag, "load failed: " + e);
        consumer.fragment.removeDisposable(consumer.requestKey);
    }

    @Override
    public void onComplete() {
        consumer.fragment.removeDisposable(consumer.requestKey);
    }
}
