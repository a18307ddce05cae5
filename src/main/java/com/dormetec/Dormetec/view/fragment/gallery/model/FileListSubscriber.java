/*
 * Walks a page of FileList entries once per subscription, emitting cached beans at once and
 * starting an asynchronous download for each uncached one. The page size is the completion target
 * shared with both consumers. An empty list emits nothing and never completes.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.pixel.PixelIndex;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.response.cloudOld.FileList;
import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

class FileListSubscriber implements ObservableOnSubscribe<PixelIndex> {

  final List fileList;
  final int offset;
  final CloudFileModel cloudFileModel;

  FileListSubscriber(CloudFileModel cloudFileModel, List fileList, int offset) {
    this.cloudFileModel = cloudFileModel;
    this.fileList = fileList;
    this.offset = offset;

  }

  @Override
  public void subscribe(ObservableEmitter<PixelIndex> emitter) throws Exception {
    // Serialized because onNext and onComplete come both from this io thread and from main-thread
    // download callbacks.
    emitter = emitter.serialize();

    for (int i = 0; i < fileList.size(); i++) {
      int count = fileList.size();
      FileList fileBean = (FileList) fileList.get(i);
      PixelBean pixelBean = PixelMemoryCache.getInstance().getPixelBean(fileBean.getFileId());
      if (pixelBean != null) {
        // Position is offset + i - 1; with offset 1, the first entry goes to 0.
        cloudFileModel.emitDownloadedBean(pixelBean, fileBean, count, offset + i - 1, emitter);
      } else {
        BaseParams.downloadFileRx(fileBean.getFileId(), false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DownloadSuccessConsumer(this, fileBean, count, i, emitter), new DownloadErrorConsumer(this, i, count, emitter));
      }
    }
  }
}
