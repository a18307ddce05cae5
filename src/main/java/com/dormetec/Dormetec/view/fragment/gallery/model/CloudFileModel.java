/*
 * Exposes cloud gallery operations as RxJava streams. Delete, download-count increase and
 * decrease, and category file listing each send one request. loadFileBeans turns a page of file
 * entries into PixelIndex items. For that page, FileListSubscriber emits cached beans or starts
 * downloads, and DownloadSuccessConsumer and DownloadErrorConsumer report back through nextCounter
 * and emitDownloadedBean. The shared requestCount advances once per entry, whether the entry was
 * cached, downloaded or failed. The stream completes when that count reaches the page size.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.event.pixel.PixelIndex;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudOld.AddDownloadsRequest;
import com.dormetec.Dormetec.http.request.cloudOld.DeleteFileRequest;
import com.dormetec.Dormetec.http.request.cloudOld.FileListRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileList;
import com.dormetec.Dormetec.http.response.cloudOld.FileListResponse;
import com.dormetec.Dormetec.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudFileModel {

  private int requestCount = 0;
  private static Map<Integer, byte[]> fileGifDataMap = new HashMap<>();

  /**
   * Emits true for return code 0 and false for any other code. Any exception is printed and
   * yields false.
   */
  public static Observable<Boolean> deleteFileRemote(DeleteFileRequest paramsRequest) {
    // observeOn(Schedulers.io()) runs the blocking postSync inside map on an io thread rather than
    // on the subscriber's thread. Any Throwable from posting, parsing or reading the return code
    // lands in the catch.
    return Observable.just(paramsRequest).observeOn(Schedulers.io()).map(new Function<DeleteFileRequest, Boolean>() {
      @Override
      public Boolean apply(DeleteFileRequest deleteFileRequest) throws Exception {
        BaseParams baseParams = new BaseParams();
        try {
          String response = BaseParams.postSync("DeleteFile", deleteFileRequest);
          BaseResponseJson responseModel = BaseJson.parseObject(response, BaseResponseJson.class);
          LogUtils.logDebug("---------删除图库返回数据------>" + responseModel.getReturnCode() + "  =" + responseModel.getReturnMessage());
          if (responseModel.getReturnCode() == 0) {
            return true;
          }
          return false;
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return false;
      }
    });

  }

  /**
   * Emits true whatever the server answers or throws; the return code only reaches the debug log.
   */
  public static Observable<Boolean> addDownloadsRemote(AddDownloadsRequest paramsRequest) {
    return Observable.just(paramsRequest).observeOn(Schedulers.io()).map(new Function<AddDownloadsRequest, Boolean>() {
      @Override
      public Boolean apply(AddDownloadsRequest deleteFileRequest) throws Exception {
        BaseParams baseParams = new BaseParams();
        try {
          String response = BaseParams.postSync("AddDownloads", deleteFileRequest);
          BaseResponseJson responseModel = BaseJson.parseObject(response, BaseResponseJson.class);
          if (responseModel.getReturnCode() == 0) {
            LogUtils.logDebug("---------->增量下载  success");
          } else {
            LogUtils.logDebug("---------->增量下载  fail" + responseModel.getReturnCode());
          }
        } catch (Throwable e) {
          e.printStackTrace();
        }
        return true;
      }
    });

  }

  /**
   * Has the same shape as addDownloadsRemote but posts to ReduceDownloads, takes the same request
   * type and emits true regardless of outcome.
   */
  public static Observable<Boolean> reduceDownloadsRemote(AddDownloadsRequest paramsRequest) {
    return Observable.just(paramsRequest).observeOn(Schedulers.io()).map(new Function<AddDownloadsRequest, Boolean>() {
      @Override
      public Boolean apply(AddDownloadsRequest deleteFileRequest) throws Exception {
        BaseParams baseParams = new BaseParams();
        try {
          String response = BaseParams.postSync("ReduceDownloads", deleteFileRequest);
          BaseResponseJson responseModel = BaseJson.parseObject(response, BaseResponseJson.class);
          if (responseModel.getReturnCode() == 0) {
            LogUtils.logDebug("---------->减少下载  success");

          } else {
            LogUtils.logDebug("---------->减少下载  fail");
          }

        } catch (Throwable e) {
          e.printStackTrace();
        }
        return true;
      }
    });

  }

  /**
   * Request threading and JSON mapping to FileListResponse are left to BaseParams.postRx.
   */
  public Observable<FileListResponse> getCategoryFileList(FileListRequest paramsRequest) {
    return
        BaseParams.postRx("GetCategoryFileList", paramsRequest, FileListResponse.class);
  }


  @SuppressLint("CheckResult")
  public Observable<PixelIndex> loadFileBeans(final List<FileList> fileList, final int offset) {
    // The create callback runs on an io thread and items reach observers on the main thread.
    // Download results can arrive out of order, so each PixelIndex carries its list position.
    return Observable.create(new FileListSubscriber(this, fileList, offset))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
  }

  /**
   * Synchronized because it is called both from the io thread for cache hits and from main-thread
   * download callbacks.
   */
  synchronized int nextCounter() {
    return ++requestCount;
  }

  /**
   * Copies ID, name, like flag and like count onto the bean, then emits it. Completion is checked
   * after onNext, so the last item is delivered before onComplete. With size 3, counts 1, 2 and 3
   * trigger onComplete only on the third.
   */
  final void emitDownloadedBean(PixelBean pixelBean, FileList fileBean, int size, int index, ObservableEmitter<PixelIndex> emitter) {
    pixelBean.setFileID(fileBean.getFileId());
    pixelBean.setName(fileBean.getFileName());
    pixelBean.setLike(fileBean.isIsLike() ? 1 : 0);
    pixelBean.setLikeCnt(fileBean.getLikeCnt());
    int count = nextCounter();
    emitter.onNext(new PixelIndex(pixelBean, index));
    if (count >= size) {
      emitter.onComplete();
    }
  }
}
