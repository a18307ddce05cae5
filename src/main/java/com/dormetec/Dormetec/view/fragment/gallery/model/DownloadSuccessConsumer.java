/*
 * Handles one downloaded file by parsing the bytes into a PixelBean and storing the raw bytes in
 * PixelMemoryCache under the file ID. It then emits the bean at its page position, or only counts
 * it when parsing yields null.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.response.cloudOld.FileList;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

class DownloadSuccessConsumer implements Consumer<byte[]> {

  final FileListSubscriber fileListSubscriber;
  final FileList fileList;
  final int size;
  final int index;
  final ObservableEmitter emitter;

  DownloadSuccessConsumer(final FileListSubscriber fileListSubscriber, final FileList fileList, final int size, final int index, final ObservableEmitter emitter) {
    this.fileListSubscriber = fileListSubscriber;
    this.fileList = fileList;
    this.size = size;
    this.index = index;
    this.emitter = emitter;
  }

  /**
   * Runs on the main thread because FileListSubscriber observes downloads there.
   */
  @Override
  public void accept(byte[] bytes) throws Exception {
    PixelBean pixelBean = PixelBean.initWithCloudData(bytes);
    // The bytes are cached before the null check, so they are stored even when no bean could be
    // built.
    PixelMemoryCache.getInstance().putPixelData(fileList.getFileId(), bytes);
    if (pixelBean != null) {
      // index + offset - 1 matches offset + i - 1 in FileListSubscriber. A null bean is not
      // emitted but still counts, like a failed download.
      fileListSubscriber.cloudFileModel.emitDownloadedBean(pixelBean, fileList, size, index + fileListSubscriber.offset - 1, emitter);
    } else if (fileListSubscriber.cloudFileModel.nextCounter() >= size) {
      emitter.onComplete();
    }
  }
}
