/*
 * Wraps calls to the cloud gallery service in RxJava observables. deleteFile, addDownloads and
 * reduceDownloads each post their request synchronously on the io scheduler and map the reply to a
 * Boolean; getCategoryFileList posts the file-list request through BaseParams.postRx. loadPixels
 * turns a list of file listings into a stream of PixelIndex events, taking each bean from
 * PixelMemoryCache or else downloading the bytes, caching them and parsing them. Every item,
 * whether emitted or skipped, increments one per-instance counter under the instance lock, and the
 * stream completes when that counter reaches the list size. Nothing resets the counter, so
 * counting continues across loadPixels calls on the same instance.
 */
package com.dormetec.Dormetec.view.fragment.gallery.model;

import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseJson;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.cloudOld.AddDownloadsRequest;
import com.dormetec.Dormetec.http.request.cloudOld.DeleteFileRequest;
import com.dormetec.Dormetec.http.request.cloudOld.FileListRequest;
import com.dormetec.Dormetec.http.response.cloudOld.FileList;
import com.dormetec.Dormetec.http.response.cloudOld.FileListResponse;

import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import java.util.HashMap;
import java.util.List;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

public class OldCloudModel {
    static final HashMap cache = new HashMap();

    /**
     * Number of listing items handled, emitted or skipped, by this instance; read and written only
     * through the synchronized nextIndex.
     */
    private int counter = 0;


    /**
     * Static entry point that calls emitPixel on the given instance, so the lock taken is that
     * instance's monitor.
     */
    static void forwardPixel(OldCloudModel oldCloudModel, PixelBean initWithCloudData, FileList fileList, int size,
            int position, ObservableEmitter emitter) {
        oldCloudModel.emitPixel(initWithCloudData, fileList, size, position, emitter);
    }

    /**
     * The post runs on the io scheduler. Emits true only for return code 0; an exception while
     * posting or parsing is printed and yields false.
     */
    public static Observable deleteFile(DeleteFileRequest request) {
        // just emits when subscribed, and observeOn moves the map, with its blocking post, onto an
        // io thread, which is also where the Boolean reaches the subscriber.
        return Observable.just(request)
                .observeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return delete((DeleteFileRequest) o);
                    }

                    public Boolean delete(DeleteFileRequest request) {
                        BaseParams baseParams = new BaseParams();
                        try {
                            BaseResponseJson baseResponseJson = BaseJson.parseObject(
                                    BaseParams.postSync("DeleteFile", request), BaseResponseJson.class);
                            LogUtils.logDebug(
                                    "---------删除图库返回数据------>" + baseResponseJson.getReturnCode() + "  =" + baseResponseJson
                                            .getReturnMessage());
                            if (baseResponseJson.getReturnCode() == 0)
                                return true;
                            else return false;
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return false;
                    }

                });
    }


    /**
     * Always emits true, whatever the return code and even if the post throws; only the debug log
     * tells success from failure.
     */
    public static Observable addDownloads(AddDownloadsRequest param) {
        return Observable.just(param)
                .observeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object object) {
                        return add((AddDownloadsRequest) object);
                    }

                    public Boolean add(AddDownloadsRequest request) {
                        BaseParams baseParams = new BaseParams();
                        try {
                            BaseResponseJson baseResponseJson = BaseJson.parseObject(
                                    BaseParams.postSync("AddDownloads", request), BaseResponseJson.class);
                            // A non-zero return code is logged together with the code.
                            if (baseResponseJson.getReturnCode() == 0)
                                LogUtils.logDebug("---------->增量下载" + " " + " success");
                            else LogUtils.logDebug("---------->增量下载" + " " + " fail" + baseResponseJson.getReturnCode());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                });

    }

    /**
     * Copies id, name, like flag (1 or 0) and like count from the listing onto the bean, then
     * emits it at the given position.
     */
    private synchronized void emitPixel(PixelBean bean, FileList fileList, int size, int position, ObservableEmitter emitter) {
        bean.setFileID(fileList.getFileId());
        bean.setName(fileList.getFileName());
        bean.setLike(fileList.isIsLike() ? 1 : 0);
        bean.setLikeCnt(fileList.getLikeCnt());
        // The item is counted before onNext, so the call that handles the last item both emits it
        // and completes the stream.
        int index = nextIndex();
        emitter.onNext(new com.dormetec.Dormetec.event.pixel.PixelIndex(bean, position));
        // With size 3, the third handled item makes index 3, and onComplete follows its onNext.
        // Because the method is synchronized, that pair is not interleaved with another item
        // handled by the same instance.
        if (index >= size) {
            emitter.onComplete();
        }
    }

    /**
     * Same flow as addDownloads but posts ReduceDownloads; it always emits true, and its failure
     * log omits the code.
     */
    public static Observable reduceDownloads(AddDownloadsRequest addDownloadsRequest) {
        return Observable.just(addDownloadsRequest)
                .observeOn(Schedulers.io())
                .map(new Function() {
                    @Override
                    public Object apply(Object o) {
                        return reduce((AddDownloadsRequest) o);
                    }

                    public Boolean reduce(AddDownloadsRequest addDownloadsRequest) {
                        BaseParams baseParams = new BaseParams();
                        try {
                            BaseResponseJson baseResponseJson = BaseJson.parseObject(
                                    BaseParams.postSync("ReduceDownloads", addDownloadsRequest), BaseResponseJson.class);
                            if (baseResponseJson.getReturnCode() == 0)
                                LogUtils.logDebug("---------->减少下载" + " " + " success");
                            else LogUtils.logDebug("---------->减少下载" + " " + " fail");
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        return true;
                    }

                });

    }

    // Counts handled items; the stream completes once it reaches the list size.
    synchronized int nextIndex() {
        return ++counter;
    }

    /**
     * Counts an item that produced no bean, so the stream still completes when the last item to
     * arrive is a failure.
     */
    private synchronized void skipPixel(int size, ObservableEmitter emitter) {
        if (nextIndex() >= size) {
            emitter.onComplete();
        }
    }

    /**
     * Posting, parsing into FileListResponse and threading are all left to BaseParams.postRx.
     */
    public Observable getCategoryFileList(FileListRequest fileListRequest) {
        return BaseParams.postRx("GetCategoryFileList", fileListRequest, FileListResponse.class);
    }

    /**
     * Each item is emitted with position i + startPosition - 1, so startPosition 1 maps the first
     * item to 0 and startPosition 21 maps it to 20. Cached items are emitted at once inside the
     * loop, and downloaded ones are emitted when their download finishes, so emission order need
     * not follow list order. An empty list emits nothing and, since no item reaches the counter,
     * never completes.
     */
    public Observable loadPixels(List list, int startPosition) {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                for (int i = 0; i < list.size(); i++) {
                    final int finalI = i;
                    // The full list size, not the remaining count, is what the shared counter is
                    // compared against.
                    int size = list.size();
                    FileList fileList = (FileList) list.get(i);
                    // Looks up an already parsed bean by file id.
                    PixelBean initWithCloudData = PixelMemoryCache.getInstance().getPixelBean(fileList.getFileId());
                    if (initWithCloudData != null) {
                        // Cached hits are emitted synchronously on the io thread that runs this
                        // loop.
                        forwardPixel(OldCloudModel.this, initWithCloudData, fileList, size, finalI + startPosition - 1, e);
                    } else {
                        // Download callbacks run on the main thread, and the items read from the
                        // cache run on io; the synchronized emit and skip methods keep the counter
                        // consistent between them.
                        BaseParams.downloadFileRx(fileList.getFileId(), false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<byte[]>() {
                            public void onPixelDownloaded(byte[] bytes) {
                                PixelBean initWithCloudData = PixelBean.initWithCloudData(bytes);
                                // The raw bytes are cached before the parse result is checked, so
                                // bytes that failed to parse are stored as well.
                                PixelMemoryCache.getInstance().putPixelData(fileList.getFileId(), bytes);
                                // When parsing yields null, nothing is emitted but the item still
                                // counts toward size.
                                if (initWithCloudData != null) {
                                    forwardPixel(OldCloudModel.this, initWithCloudData, fileList, size, finalI + startPosition - 1, e);
                                } else {
                                    skipPixel(size, e);
                                }
                            }

                            @Override
                            public void accept(byte[] bytes) {
                                onPixelDownloaded(bytes);
                            }
                        }, new Consumer<Throwable>() {
                            public void onPixelLoadError(Throwable th) {
                                LogUtils.logDebug("--------------------->onError=i=" + finalI);
                                // A failed download still counts as handled, so completion is not
                                // held back by it.
                                skipPixel(size, e);
                            }

                            @Override
                            public void accept(Throwable throwable) {
                                onPixelLoadError(throwable);
                            }
                        });
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
