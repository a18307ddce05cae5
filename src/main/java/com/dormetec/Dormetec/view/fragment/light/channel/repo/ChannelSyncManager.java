/*
 * Builds the byte payloads that drive a light channel, uploads them as files, points the server's
 * channel at the returned file id, and mirrors the outcome into the local database. syncFrameItems
 * and uploadFrameData each run one RxJava chain on the io scheduler: build bytes, upload, post a
 * Channel/SetFrame or Channel/SetEqData command, then rewrite the stored channel config, handing
 * the result to a listener on the main thread. restoreCachedFrames and loadCloudFrame read data
 * back, from the frame cache table or from the disk cache or a download. The class keeps no fields
 * of its own; shared state lives in the current user's ChannelConfigBean row and in
 * ChannelFrameCacheBean rows keyed by channel index and file id.
 */
package com.dormetec.Dormetec.view.fragment.light.channel.repo;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.bean.light.ChannelConfigBean;
import com.dormetec.Dormetec.bean.light.ChannelConfigBean_Table;
import com.dormetec.Dormetec.bean.light.ChannelFrameCacheBean;
import com.dormetec.Dormetec.bean.light.ChannelFrameCacheBean_Table;
import com.dormetec.Dormetec.bean.light.DidaChanneFrameItem;
import com.dormetec.Dormetec.controller.LedTestController;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.request.channel.ChannelSetEqDataRequest;
import com.dormetec.Dormetec.http.request.channel.ChannelSetFrameRequest;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelSetEqDataResponse;
import com.dormetec.Dormetec.http.response.channel.ChannelSetFrameResponse;
import com.dormetec.Dormetec.http.response.cloudOld.FileResponse;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.cache.DiskCache;
import com.dormetec.Dormetec.utils.codec.AesUtils;
import com.dormetec.Dormetec.view.fragment.light.channel.callback.FrameListener;
import com.dormetec.Dormetec.view.fragment.light.channel.callback.PayloadListener;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Where;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Singleton with no instance fields, so calls made from different screens only meet through the
 * database, the disk cache and the server.
 */
public class ChannelSyncManager {
    /**
     * Created when the class is loaded, so getInstance needs no locking to hand every caller the
     * same object.
     */
    private static final ChannelSyncManager sInstance = new ChannelSyncManager();

    private ChannelSyncManager() {
    }

    public static ChannelSyncManager getInstance() {
        return sInstance;
    }

    /**
     * Layout before encryption is one count byte, then one block per item: a byte holding how many
     * data arrays the item has, two speed bytes, then the bytes concatAll builds from those
     * arrays. The whole body is AES-encrypted and a single unencrypted marker byte is put in
     * front. The list must not be null; an empty list yields just the count byte 0 before
     * encryption.
     */
    public byte[] buildFrameItemsBytes(List<DidaChanneFrameItem> frameItemList) throws Exception {
        // The item count is cast to a byte, so only its low 8 bits survive: 256 items would be
        // written as 0.
        byte[] result = new byte[]{(byte) frameItemList.size()};
        byte[] resultData;
        for (DidaChanneFrameItem frameItem : frameItemList) {
            List<byte[]> bytes = frameItem.getDataList();
            byte[] resultItem = CommonUtil.concatAll(bytes);
            byte[] speedBytes;
            // Both branches build a block of the same size; an item with no data arrays always
            // gets count 0 and speed bytes 0 0, whatever getSpeed returns.
            if (bytes.size() > 0) {
                int speed = frameItem.getSpeed();
                speedBytes = new byte[resultItem.length + 3];
                speedBytes[0] = (byte) bytes.size();
                // Speed is written big-endian in two bytes, so only values up to 65535 fit; for
                // example 300 becomes 0x01 then 0x2C, and 70000 would lose its top bits.
                speedBytes[1] = (byte) (speed >> 8 & 0xff);
                speedBytes[2] = (byte) (speed & 0xff);
                System.arraycopy(resultItem, 0, speedBytes, 3, resultItem.length);
            } else {
                speedBytes = new byte[resultItem.length + 3];
                speedBytes[0] = (byte) bytes.size();
                speedBytes[1] = 0;
                speedBytes[2] = 0;
                System.arraycopy(resultItem, 0, speedBytes, 3, resultItem.length);
            }
            // The running array is copied again for each item, so the result grows block by block
            // in list order.
            resultData = CommonUtil.appendBytes(result, speedBytes);
            result = resultData;
        }
        // Only the marker byte stays in clear text; the count byte and all blocks are inside the
        // encrypted part.
        byte[] realend = AesUtils.encrypt(result);
        byte[] end = new byte[realend.length + 1];
        end[0] = 0x10;
        System.arraycopy(realend, 0, end, 1, realend.length);
        result = end;
        return result;
    }

    /**
     * Only the first item matters here; an empty list throws IndexOutOfBoundsException, which in
     * syncFrameItems turns into a failed response.
     */
    public byte[] buildLedMatrixBytes(final List<DidaChanneFrameItem> frameItemList) throws Exception {
        LedMatrixBean ledMatrixBean = frameItemList.get(0).getLedMatrixBean();
        LedTestController controller = LedTestController.getInstance();
        // blockingSubscribe holds the calling thread until startMatrix finishes, so this must run
        // off the main thread, as it does inside syncFrameItems on the io scheduler.
        if (ledMatrixBean != null) {
            controller
                    .startMatrix(ledMatrixBean)
                    .blockingSubscribe();
        }
        // When the first item has no matrix bean, no matrix is started and the bytes come from
        // whatever state the shared LedTestController already holds.
        return controller.buildMovieBytes();
    }

    /**
     * Takes the sand JSON from the first item only, wraps it in a PixelBean of type 4, and puts a
     * single marker byte in front of the bytes that bean produces.
     */
    public byte[] buildSandBytes(final List<DidaChanneFrameItem> frameItemList) throws Exception {
        PixelBean bean = new PixelBean();
        bean.setType(4);
        bean.setSandJson(frameItemList.get(0).getSandStr());
        byte[] bytes = bean.pixelToBytes();
        // One byte larger than the bean's output so the marker fits at index 0 and the pixel bytes
        // shift up by one.
        byte[] pixelBytes = new byte[bytes.length + 1];
        pixelBytes[0] = (byte) 13;
        System.arraycopy(bytes, 0, pixelBytes, 1, bytes.length);
        return pixelBytes;
    }

    /**
     * Fetches a cloud frame file by url, reusing a base64 copy from the disk cache when one is
     * found, splits it into per-frame byte arrays with PixelBean, and hands them to the listener
     * on the main thread.
     */
    public void loadCloudFrame(final PayloadListener payloadListener, final String url) {
        Observable.just(url)
                .flatMap(new Function<String, ObservableSource<byte[]>>() {
                    @Override
                    public ObservableSource<byte[]> apply(String url) throws Exception {
                        byte[] paylaod = new byte[0];
                        // A non-empty cached string is decoded and used as is; the download is
                        // then skipped entirely.
                        String cacheDataString = DiskCache.getInstance().getString(GlobalApplication.getInstance(), "disk_cache", url);
                        if (!TextUtils.isEmpty(cacheDataString)) {
                            paylaod = ResourceUtils.base64Decode(cacheDataString);
                        } else {
                            try {
                                // If the download throws, the error is only printed and the empty
                                // array set above goes on to parsing.
                                paylaod = BaseParams.downloadFileSync(url);
                                if (paylaod != null && paylaod.length > 0) {
                                    // Only a non-empty payload is stored, and the write is not
                                    // awaited, so the listener may be called before the cache
                                    // holds the data.
                                    DiskCache.getInstance().putStringAsync(GlobalApplication.getInstance(), url, "disk_cache", ResourceUtils.base64Encode(paylaod));
                                }
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                        return Observable.just(paylaod);
                    }
                })
                .map(new Function<byte[], List<byte[]>>() {
                    @Override
                    public List<byte[]> apply(byte[] writeBytes) throws Exception {
                        // Parsing runs on the io thread as well, because subscribeOn below moves
                        // the whole upstream there.
                        PixelBean pixelBean = PixelBean.initWithCloudData(writeBytes);
                        return pixelBean.getListDatas();
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<byte[]>>() {
                    @Override
                    public void accept(List<byte[]> list) throws Exception {
                        payloadListener.onPayloads(list);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped here, so on any failure payloadListener is never called.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Reads the frames saved by syncFrameItems for one channel index and cached file id, decodes
     * them, and reports them on the main thread; the listener gets null when anything fails.
     */
    public void restoreCachedFrames(final FrameListener frameListener, final int index, final String cachedFileId) {
        Observable.just(index)
                .map(new Function<Integer, ChannelFrameCacheBean>() {
                    @Override
                    public ChannelFrameCacheBean apply(Integer ignore) throws Exception {
                        Where query = SQLite.select()
                                .from(ChannelFrameCacheBean.class)
                                .where(ChannelFrameCacheBean_Table.index.eq(index + ""));
                        query.and(ChannelFrameCacheBean_Table.fileId.eq(cachedFileId));
                        ChannelFrameCacheBean bean = (ChannelFrameCacheBean) query
                                .querySingle();
                        return bean;
                    }
                })
                .map(new Function<ChannelFrameCacheBean, List<DidaChanneFrameItem>>() {
                    @Override
                    public List<DidaChanneFrameItem> apply(ChannelFrameCacheBean bean) throws Exception {
                        // Reverses the storage format used by syncFrameItems: base64 text, then
                        // JSON array of frame items.
                        String frameString = new String(ResourceUtils.base64Decode(bean.getFrameJson()));
                        List<DidaChanneFrameItem> frameItems = JSON.parseArray(frameString, DidaChanneFrameItem.class);
                        return frameItems;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DidaChanneFrameItem>>() {
                    @Override
                    public void accept(List<DidaChanneFrameItem> frameItems) throws Exception {
                        if (frameListener != null)
                            frameListener.onFramesLoaded(frameItems);
                    }
                }, new Consumer<Throwable>() {
                    // Covers a missing row, bad base64 and bad JSON alike; callers cannot tell
                    // these cases apart.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (frameListener != null) {
                            frameListener.onFramesLoaded(null);
                        }
                    }
                });
    }

    /**
     * Encrypts raw EQ data, adds a four-byte header, uploads it, points the channel at the new
     * file with Channel/SetEqData, records the id in the local config, and passes the file id to
     * onMessage on the main thread.
     */
    public void uploadFrameData(final PayloadListener payloadListener, final byte[] eqData, final int channelIndex) {
        Observable.create(new ObservableOnSubscribe<byte[]>() {
            @Override
            public void subscribe(ObservableEmitter<byte[]> emitter) throws Exception {
                byte[] eqBytes = AesUtils.encrypt(eqData);
                // The four header bytes sit before the encrypted data and are not encrypted
                // themselves; the array is four bytes longer than the cipher text to make room for
                // them.
                byte[] ledBytes = new byte[eqBytes.length + 4];
                ledBytes[0] = (byte) (9);
                ledBytes[1] = (byte) (16);
                ledBytes[2] = (byte) (1);
                ledBytes[3] = (byte) ((int) '\u002c');
                System.arraycopy(eqBytes, 0, ledBytes, 4, eqBytes.length);
                emitter.onNext(ledBytes);
                emitter.onComplete();
            }
        }).map(new Function<byte[], String>() {
            @Override
            public String apply(byte[] bytes) throws Exception {
                FileResponse fileResponse = BaseParams.uploadFile(bytes);
                if (fileResponse != null
                        && fileResponse.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                    return fileResponse.FileId;
                }
                // An empty string stands for a failed upload or a non-success return code, and is
                // removed by the filter below.
                return "";
            }
        })
                .filter(new io.reactivex.functions.Predicate<String>() {
                    @Override
                    public boolean test(String fileId) throws Exception {
                        return !TextUtils.isEmpty(fileId);
                    }
                })
                .flatMap(new Function<String, ObservableSource<ChannelSetEqDataResponse>>() {
                    @Override
                    public ObservableSource<ChannelSetEqDataResponse> apply(String fileId) throws Exception {
                        // postEqData builds its response from these arguments, so the next step
                        // sees the same index and file id that were sent.
                        return postEqData(fileId, channelIndex);
                    }
                })
                .map(new Function<ChannelSetEqDataResponse, String>() {
                    @Override
                    public String apply(ChannelSetEqDataResponse channelSetEqDataResponse) throws Exception {
                        // saveEqDataId returns the file id it was given, and that id is the
                        // message handed to the listener.
                        return saveEqDataId(channelSetEqDataResponse.getIndex(), channelSetEqDataResponse.getFlieId());
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String msg) throws Exception {
                        payloadListener.onMessage(msg);
                    }
                }, new Consumer<Throwable>() {
                    // Errors, including a channel index outside the stored list, are dropped
                    // without reaching the listener.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Serialises the frame items by type, uploads the bytes, sets the channel's frame with the new
     * file id, replaces the cached copy of the frames, records the id in the channel config, and
     * reports one ChannelSetFrameResponse to the listener on the main thread.
     */
    public void syncFrameItems(final FrameListener frameListener, final List<DidaChanneFrameItem> frameItems, final int index, final String cachedFileId) {
        Observable.just(frameItems)
                .map(new Function<List<DidaChanneFrameItem>, byte[]>() {
                    @Override
                    public byte[] apply(List<DidaChanneFrameItem> ignore) throws Exception {
                        byte[] frameResult = null;
                        // The first item decides the encoding for the whole list: plain data
                        // frames only when it has a data list and is not sand, scroll or LED;
                        // otherwise sand, then LED.
                        if (frameItems.get(0).getDataList() != null && !frameItems.get(0).isSand() && !frameItems.get(0).isScroll() && !frameItems.get(0).isLed()) {
                            frameResult = buildFrameItemsBytes(frameItems);
                        } else if (frameItems.get(0).isSand()) {
                            frameResult = buildSandBytes(frameItems);
                        } else if (frameItems.get(0).isLed()) {
                            frameResult = buildLedMatrixBytes(frameItems);
                        }
                        // If no branch applies, for example a scroll item, frameResult stays null;
                        // RxJava 2 rejects null from map, so the chain errors and the listener
                        // gets a failed response.
                        return frameResult;
                    }
                })
                .map(new Function<byte[], FileResponse>() {
                    @Override
                    public FileResponse apply(byte[] bytes) throws Exception {
                        return BaseParams.uploadFile(bytes);
                    }
                })
                .flatMap(new Function<FileResponse, ObservableSource<ChannelSetFrameResponse>>() {
                    @Override
                    public ObservableSource<ChannelSetFrameResponse> apply(FileResponse fileResponse) throws Exception {
                        // A non-success upload code becomes an exception so the error consumer
                        // reports failure instead of posting a bad id.
                        if (fileResponse.getReturnCode() != HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            throw new Exception("upload failed");
                        }
                        // postFrameData copies the server's return code into its response, which
                        // the next step checks.
                        return postFrameData(fileResponse.getFileId(), index);
                    }
                })
                .map(new Function<ChannelSetFrameResponse, ChannelSetFrameResponse>() {
                    @Override
                    public ChannelSetFrameResponse apply(ChannelSetFrameResponse response) throws Exception {
                        // A fresh response is built so the result carries only the file id and the
                        // cache save outcome.
                        ChannelSetFrameResponse setFrameResponse = new ChannelSetFrameResponse();
                        if (response != null
                                && response.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            setFrameResponse.setFileId(response.getFileId());
                            // The row for the previous file on this index is removed first, so
                            // each index keeps one cached row per upload rather than piling up old
                            // ones.
                            if (!TextUtils.isEmpty(cachedFileId)) {
                                Where query = SQLite.delete()
                                        .from(ChannelFrameCacheBean.class)
                                        .where(ChannelFrameCacheBean_Table.index.eq(index + ""));
                                query.and(ChannelFrameCacheBean_Table.fileId.eq(cachedFileId));
                                query.execute();
                            }
                            ChannelFrameCacheBean bean = new ChannelFrameCacheBean();
                            bean.setIndex(index + "");
                            bean.setFileId(response.getFileId());
                            // Frames are stored as base64 of their JSON, the format
                            // restoreCachedFrames reads back.
                            String bufferBytes = ResourceUtils.base64Encode(JSON.toJSONString(frameItems).getBytes());
                            bean.setFrameJson(bufferBytes);
                            // ok here reflects only the cache save; the next step replaces it with
                            // the config save result.
                            setFrameResponse.setOk(bean.save());
                        } else {
                            // No file id is set on failure, which makes the next step pass this
                            // response through unchanged.
                            setFrameResponse.setOk(false);
                        }
                        return setFrameResponse;
                    }
                })
                .map(new Function<ChannelSetFrameResponse, ChannelSetFrameResponse>() {
                    @Override
                    public ChannelSetFrameResponse apply(ChannelSetFrameResponse response) throws Exception {
                        // An empty file id means the server step failed, so the stored config is
                        // left alone.
                        if (TextUtils.isEmpty(response.getFileId())) {
                            return response;
                        }
                        boolean ok = saveFrameId(index, response.getFileId());
                        // The returned ok is true only if the config row was found and updated,
                        // regardless of the cache save.
                        return new ChannelSetFrameResponse(response.getFileId(), ok);
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelSetFrameResponse>() {
                    @Override
                    public void accept(ChannelSetFrameResponse frameResponse) throws Exception {
                        if (frameListener != null)
                            frameListener.onFrameSet(frameResponse);
                    }
                }, new Consumer<Throwable>() {
                    // Every error in the chain ends here with a null file id and ok false.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (frameListener != null)
                            frameListener.onFrameSet(new ChannelSetFrameResponse(null, false));
                    }
                });
    }

    /**
     * Tells the server this channel has no EQ data by sending a null id, then clears the EQ fields
     * in the local config; nothing is reported back.
     */
    public void clearEqData(final int channelIndex) {
        ChannelSetEqDataRequest request = new ChannelSetEqDataRequest();
        request.setChannelIndex(channelIndex);
        request.setEqDataId(null);
        request.setCommand("Channel/SetEqData");
        BaseParams.postRx("Channel/SetEqData", request, BaseResponseJson.class)
                .flatMap(new Function<BaseResponseJson, ObservableSource<ChannelSetEqDataResponse>>() {
                    @Override
                    public ObservableSource<ChannelSetEqDataResponse> apply(BaseResponseJson baseResponseJson) throws Exception {
                        // The server body is not read, so any reply that arrives leads to the
                        // local clear.
                        return Observable.just(new ChannelSetEqDataResponse(channelIndex, null));
                    }
                })
                .map(new Function<ChannelSetEqDataResponse, Boolean>() {
                    @Override
                    public Boolean apply(ChannelSetEqDataResponse channelSetEqDataResponse) throws Exception {
                        // Runs only after the post has answered; if the post fails, the local
                        // config keeps its old EQ id.
                        clearLocalEqData(channelIndex);
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ignore) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Sends a null frame id for the channel and, once any reply arrives, resets the local frame
     * fields; failures are dropped silently.
     */
    public void clearFrame(final int channelIndex) {
        ChannelSetFrameRequest request = new ChannelSetFrameRequest();
        request.setChannelIndex(channelIndex);
        request.setFrameUserDataID(null);
        request.setCommand("Channel/SetFrame");
        BaseParams.postRx("Channel/SetFrame", request, BaseResponseJson.class)
                .map(new Function<BaseResponseJson, Boolean>() {
                    @Override
                    public Boolean apply(BaseResponseJson baseResponseJson) throws Exception {
                        clearLocalFrame(channelIndex);
                        return true;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean ignore) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Posts one channel's config to the server and, on a success code, writes the same item into
     * the cached config list at that item's channel index.
     */
    public void updateChannelConfig(final ChannelGetConfigResponse.ChanneConfiglItem item) {
        item.setCommand("Channel/SetConfig");
        BaseParams.postRx("Channel/SetConfig", item, BaseResponseJson.class)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) throws Exception {
                        if (baseResponseJson != null && baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                            ChannelConfigBean bean = SQLite.select()
                                    .from(ChannelConfigBean.class)
                                    .where(ChannelConfigBean_Table.userId.eq(BaseRequestJson.staticGetUserId()))
                                    .querySingle();
                            if (bean != null) {
                                ChannelGetConfigResponse response = JSON.parseObject(bean.getChannelConfigJson(), ChannelGetConfigResponse.class);
                                if (response != null) {
                                    // Replaces the entry at the item's own index, so that index
                                    // must already exist in the stored list or set throws and the
                                    // error is dropped.
                                    response.getChannelList().set(item.getChannelIndex(), item);
                                    bean.setChannelConfigJson(JSON.toJSONString(response));
                                    bean.update();
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Wraps the Channel/SetEqData post and maps any reply to a response built from the arguments,
     * not from the server body.
     */
    public Observable<ChannelSetEqDataResponse> postEqData(final String fileId, final int channelIndex) {
        ChannelSetEqDataRequest request = new ChannelSetEqDataRequest();
        request.setChannelIndex(channelIndex);
        request.setEqDataId(fileId);
        request.setCommand("Channel/SetEqData");
        return BaseParams.postRx("Channel/SetEqData", request, BaseResponseJson.class)
                .flatMap(new Function<BaseResponseJson, ObservableSource<ChannelSetEqDataResponse>>() {
                    @Override
                    public ObservableSource<ChannelSetEqDataResponse> apply(BaseResponseJson baseResponseJson) throws Exception {
                        return Observable.just(new ChannelSetEqDataResponse(channelIndex, fileId));
                    }
                });
    }

    /**
     * Wraps the Channel/SetFrame post; the response carries the given file id and the server's
     * return code, and syncFrameItems decides success from that code.
     */
    public Observable<ChannelSetFrameResponse> postFrameData(final String fileId, final int channelIndex) {
        ChannelSetFrameRequest request = new ChannelSetFrameRequest();
        request.setChannelIndex(channelIndex);
        request.setFrameUserDataID(fileId);
        request.setCommand("Channel/SetFrame");
        return BaseParams.postRx("Channel/SetFrame", request, BaseResponseJson.class)
                .flatMap(new Function<BaseResponseJson, ObservableSource<ChannelSetFrameResponse>>() {
                    @Override
                    public ObservableSource<ChannelSetFrameResponse> apply(BaseResponseJson baseResponseJson) throws Exception {
                        ChannelSetFrameResponse setFrameResponse = new ChannelSetFrameResponse(fileId, true);
                        // Copying the code is what lets a rejected request reach the failure
                        // branch in syncFrameItems.
                        setFrameResponse.setReturnCode(baseResponseJson.getReturnCode());
                        return Observable.just(setFrameResponse);
                    }
                });
    }

    /**
     * The whole channel config is kept as one JSON string in one row per user. Every change reads,
     * edits and writes back the full list, and channelIndex must be a valid position in that list.
     */
    public String saveEqDataId(int channelIndex, String fileId) {
        // Only one config row per user is expected; querySingle takes the first match and returns
        // null when there is none.
        ChannelConfigBean bean = SQLite.select()
                .from(ChannelConfigBean.class)
                .where(ChannelConfigBean_Table.userId.eq(BaseRequestJson.staticGetUserId()))
                .querySingle();
        if(bean!=null){
            ChannelGetConfigResponse response = JSON.parseObject(bean.getChannelConfigJson(),ChannelGetConfigResponse.class);
            if(response!=null){
                ChannelGetConfigResponse.ChanneConfiglItem item = response.getChannelList().get(channelIndex);
                // Turns the EQ switch on and sets EQ id to 0 alongside the new data id, the
                // pairing that clearLocalEqData undoes.
                item.setEqSwitch(1);
                item.setEqId(0);
                item.setEqDataId(fileId);
                response.getChannelList().set(channelIndex,item);
                bean.setChannelConfigJson(JSON.toJSONString(response));
                // Written synchronously, so the row is updated before the id is returned to the
                // caller.
                bean.update();
            }
        }
        // The id is returned even when no row or config was found, so the caller cannot tell
        // whether anything was saved.
        return fileId;
    }

    /**
     * Mirrors saveEqDataId: sets EQ id to 1 and drops the data id, leaving the EQ switch
     * unchanged.
     */
    public void clearLocalEqData(int channelIndex) {
        ChannelConfigBean bean = SQLite.select()
                .from(ChannelConfigBean.class)
                .where(ChannelConfigBean_Table.userId.eq(BaseRequestJson.staticGetUserId()))
                .querySingle();
        if(bean!=null){
            ChannelGetConfigResponse response = JSON.parseObject(bean.getChannelConfigJson(),ChannelGetConfigResponse.class);
            if(response!=null){
                ChannelGetConfigResponse.ChanneConfiglItem item = response.getChannelList().get(channelIndex);
                item.setEqId(1);
                item.setEqDataId(null);
                response.getChannelList().set(channelIndex,item);
                bean.setChannelConfigJson(JSON.toJSONString(response));
                // Saved asynchronously, so a read made right after this call may still see the old
                // values.
                bean.async().update();
            }
        }
    }

    /**
     * Turns the frame switch on, sets frame id to 1 and stores the file id for the channel;
     * returns false when no config row exists or the update fails.
     */
    public boolean saveFrameId(int channelIndex, String fileId) {
        boolean result = false;
        ChannelConfigBean bean = SQLite.select()
                .from(ChannelConfigBean.class)
                .where(ChannelConfigBean_Table.userId.eq(BaseRequestJson.staticGetUserId()))
                .querySingle();
        if(bean!=null){
            ChannelGetConfigResponse response = JSON.parseObject(bean.getChannelConfigJson(),ChannelGetConfigResponse.class);
            if(response!=null){
                ChannelGetConfigResponse.ChanneConfiglItem item = response.getChannelList().get(channelIndex);
                item.setFrameSwitch(1);
                item.setFrameId(1);
                item.setFrameUserDataId(fileId);
                response.getChannelList().set(channelIndex,item);
                bean.setChannelConfigJson(JSON.toJSONString(response));
                // The update result is returned so syncFrameItems can report whether the local
                // config really changed.
                result =  bean.update();
            }
        }
        return result;
    }

    /**
     * Resets frame id to 0 and drops the file id for the channel, leaving the frame switch as it
     * was.
     */
    public void clearLocalFrame(int channelIndex) {
        ChannelConfigBean bean = SQLite.select()
                .from(ChannelConfigBean.class)
                .where(ChannelConfigBean_Table.userId.eq(BaseRequestJson.staticGetUserId()))
                .querySingle();
        if(bean!=null){
            ChannelGetConfigResponse response = JSON.parseObject(bean.getChannelConfigJson(),ChannelGetConfigResponse.class);
            if(response!=null){
                ChannelGetConfigResponse.ChanneConfiglItem item = response.getChannelList().get(channelIndex);
                item.setFrameId(0);
                item.setFrameUserDataId(null);
                response.getChannelList().set(channelIndex,item);
                bean.setChannelConfigJson(JSON.toJSONString(response));
                // Saved asynchronously like clearLocalEqData, so the change may not be visible yet
                // when this method returns.
                bean.async().update();
            }
        }
    }
}
