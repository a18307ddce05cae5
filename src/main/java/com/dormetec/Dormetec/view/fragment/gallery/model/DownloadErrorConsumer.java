/*
 * Handles a failed download for one entry. It emits nothing but still advances the model's shared
 * counter, so the stream completes once every entry of the page has been either emitted or failed.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class DownloadErrorConsumer implements Consumer<Throwable> {

  final FileListSubscriber fileListSubscriber;
  final int index;
  final int size;
  final ObservableEmitter emitter;


  DownloadErrorConsumer(final FileListSubscriber fileListSubscriber, final int index, final int size, final ObservableEmitter emitter) {
    this.fileListSubscriber = fileListSubscriber;
    this.index = index;
    this.size = size;
    this.emitter = emitter;
  }

  @Override
  public void accept(Throwable throwable) throws Exception {
    LogUtils.logDebug("--------------------->onError=i=" + index);
    int count = fileListSubscriber.cloudFileModel.nextCounter();
    // The failing entry may be the last one to finish, so it can end the stream.
    if (count >= size) {
      emitter.onComplete();
    }

  }
}
