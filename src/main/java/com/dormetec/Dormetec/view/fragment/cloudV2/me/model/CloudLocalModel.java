/*
 * Loads the user's locally saved works for the cloud "me" tab and wraps a few server calls.
 * loadLocalItems pages pixel works from PixelRepository, zips each page with the LED matrix
 * entries and returns one list of LocalBeanItem sorted newest first, advancing the shared
 * pageOffset as it goes. Each LocalBeanItem is later turned back into data by
 * loadPixelBeanByLocalItem, which emits encoded bytes, or by loadPixelBean, which emits a decoded
 * PixelBean. Both loaders branch on the item's type to pick the database table and run on the IO
 * scheduler. getLotteryCount and uploadBackgroundImage wrap server requests in RxJava observables.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me.model;


import com.dormetec.Dormetec.utils.codec.CloudPixelEncoder;
import com.dormetec.Dormetec.utils.codec.PixelDataDecoder;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.lottery.LotteryGetLotteryCntRequest;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetLotteryCntResponse;

import com.dormetec.Dormetec.utils.DbUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.image.PixelStorage;
import com.dormetec.Dormetec.utils.PixelRepository;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CloudLocalModel {
    private String logTag = "CloudLocalModel";

    /**
     * Lightweight row for the local list: mergeItems fills pixel entries and leaves type at 0,
     * toLocalItems fills LED entries with type 1, and the two loaders use type to decide which
     * table to query by id.
     */
    public static class LocalBeanItem {
        /**
         * id可能是PixelBean的id，也可能是LedMatrixBean的id，根据type区分
         */
        public int id;
        /**
         * 0：PixelBean，1：LedMatrixBean
         */
        public int type;
        /**
         * 是否有音乐
         */
        public boolean hasMusic;

        /**
         * Copied from PixelBean.getAiFlag in mergeItems and left at 0 for LED entries; the gallery
         * adapter shows its AI badge only when this is 1.
         */
        public int aiFlag;

        public String name;
        /**
         * Sort key in mergeItems, where larger values come first.
         */
        public long time;
    }

    /**
     * Number of pixel works requested per page.
     */
    private int pageSize = 15;
    /**
     * Count of pixel works returned since the last reset; mergeItems adds each page's size, and
     * LED entries are added only while this is still 0.
     */
    private int pageOffset = 0;

    /**
     * 按需加载像素数据（从数据库或LED矩阵）
     */
    public Observable loadPixelBeanByLocalItem(LocalBeanItem localItem) {
        // Emits the encoded bytes for one list item. For pixel works the PixelStorage cache is
        // tried first, then the database row, re-encoding old-format data when needed. For LED
        // entries the row is converted to a PixelBean and encoded. A missing row, or one that
        // fails checkLocalPixelBean, completes without emitting anything.
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) {
                // Type 0 is a pixel work; every other value goes to the LED matrix branch.
                if (localItem.type == 0) {
                    //1 读取数据时的数据处理
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtils.logDebug(logTag, "getPixelBeanByLocalItem 1 中断");
                        e.onError(new Throwable("Thread is interrupted"));
                        return;
                    }

                    // The cached bytes are used when PixelDataDecoder accepts them, so the
                    // database is read only when the cache misses or holds invalid data.
                    byte[] data = PixelStorage.getInstance().getPixelData(localItem.id);
                    if (PixelDataDecoder.isValidData(data)) {
                        e.onNext(data);
                        e.onComplete();
                        return;
                    }


                    // The result is checked for size and type before use, so an empty or
                    // unexpected result just falls through to completion.
                    List list = DbUtils.findWhere("dibot_db", 45, PixelBean.class, "ID", localItem.id);
                    if (list != null && list.size() > 0 && list.get(0) instanceof PixelBean) {
                        PixelBean pixelBean = (PixelBean) list.get(0);
                        // Second interruption check after the database read, so a cancelled load
                        // stops before any conversion or encoding.
                        if (Thread.currentThread().isInterrupted()) {
                            LogUtils.logDebug(logTag, "getPixelBeanByLocalItem 2 中断");
                            e.onError(new Throwable("Thread is interrupted"));
                            return;
                        }
                        // Rows that fail checkLocalPixelBean emit nothing and only complete.
                        if (pixelBean.checkLocalPixelBean()) {
                            //判断下，如果可以正常解析像素数据的话，就正常返回像素数据，如果不能正常解析，就重新解析一遍
                            if (PixelDataDecoder.isValidData(pixelBean.getEncodeLocalData())) {
                                e.onNext(pixelBean.getEncodeLocalData());
                            } else {
                                //读取到的缓存数据，需要做一次兼容，转换成新的数据
                                pixelBean.setData(ColorUtils.turnData(pixelBean.getData(), pixelBean.getRowCnt(), pixelBean.getColumnCnt()));
                                // Encodes the converted bean so subscribers get the same byte
                                // format as on the valid-data path.
                                byte[] datanew = CloudPixelEncoder.encode(pixelBean);
                                e.onNext(datanew);
                            }
                            e.onComplete();
                        } else {
                            e.onComplete();
                        }
                    }
                } else {
                    // LED entries are keyed by the _id column instead of ID.
                    List list = DbUtils.findWhere("dibot_db", 45, LedMatrixBean.class, "_id", localItem.id);
                    if (list != null && list.size() > 0 && list.get(0) instanceof LedMatrixBean) {
                        // The LED row is turned into a PixelBean and then encoded, matching the
                        // byte output of the pixel branch.
                        e.onNext(CloudPixelEncoder.encode(PixelBean.initWithLedaBean((LedMatrixBean) list.get(0))));
                    }
                }
                // Reached by every path that did not return early, so a missing row still ends the
                // stream with an empty completion instead of leaving subscribers waiting.
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 加载本地列表数据
     */
    public Observable loadLocalItems(boolean reset, boolean includeLedItems) {
        // A reset restarts paging from the first pixel work; the new offset is read right away as
        // the argument to loadPixelBeans below.
        if (reset) {
            pageOffset = 0;
        }

        // zip pairs one page of pixel beans with the mapped LED list and emits their merged
        // result.
        return Observable.zip(
                PixelRepository.getInstance().loadPixelBeans(pageOffset, pageSize),
                PixelRepository.getInstance().loadLedMatrixBeans(includeLedItems)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(new Function() {
                            @Override
                            public Object apply(Object o) {
                                return toLocalItems((List<LedMatrixBean>) o);
                            }

                            private List<LocalBeanItem> toLocalItems(List<LedMatrixBean> ledMatrixBeans) {
                                List<LocalBeanItem> ledItems = new ArrayList<>();
                                // Reads pageOffset when the map runs; if includeLedItems is false
                                // or pixel works have already been counted, an empty list is
                                // returned.
                                if (includeLedItems && pageOffset == 0) {
                                    for (LedMatrixBean ledMatrixBean : ledMatrixBeans) {
                                        LocalBeanItem localBeanItem = new LocalBeanItem();
                                        // Only type, id, name and time are set for LED rows, so
                                        // hasMusic and aiFlag stay false and 0.
                                        localBeanItem.type = 1;
                                        localBeanItem.id = ledMatrixBean.get_id();
                                        localBeanItem.name = new String(ledMatrixBean.getName());
                                        localBeanItem.time = ledMatrixBean.getTime();
                                        ledItems.add(localBeanItem);
                                    }
                                }
                                return ledItems;
                            }
                        }),
                new BiFunction() {
                    @Override
                    public Object apply(Object o, Object o2) {
                        return mergeItems((List<PixelBean>) o, (List<LocalBeanItem>) o2);
                    }

                    // Advances the paging offset, then combines the LED items and this page's
                    // pixel items into one list; when both inputs are empty the empty list is
                    // returned and the offset is unchanged.
                    private List<LocalBeanItem> mergeItems(List<PixelBean> pixelBeans, List<LocalBeanItem> ledItems) {
                        //增加偏移量
                        pageOffset += pixelBeans.size();

                        List<LocalBeanItem> newItems = new ArrayList<>();
                        newItems.addAll(ledItems);
                        if (pixelBeans.size() > 0 || ledItems.size() > 0) {
                            // 转DIY数据为统一的Item格式
                            for (PixelBean bean : pixelBeans) {
                                LocalBeanItem item = new LocalBeanItem();
                                item.id = bean.get_id();
                                item.name = new String(bean.getName());
                                item.time = bean.getTime();
                                item.aiFlag=bean.getAiFlag();
                                LogUtils.logDebug(logTag,"AIFlag "+item.aiFlag);
                                // hasMusic is true only for music data that is non-null and
                                // non-empty.
                                item.hasMusic = bean.getMusicData() != null && bean.getMusicData().length > 0;
                                newItems.add(item);
                            }

                            // 合并并排序
                            Collections.sort(newItems, new Comparator<LocalBeanItem>() {
                                @Override
                                public int compare(LocalBeanItem a, LocalBeanItem b) {
                                    // Sorts descending by time: with a.time 100 and b.time 300 the
                                    // result is 200, so b sorts first. Only this call's items are
                                    // sorted, not earlier pages.
                                    return (int) (b.time - a.time);
                                }
                            });
                        }
                        return newItems;
                    }
                }
        );

    }

    /**
     * 获取抽奖次数
     */
    public Observable getLotteryCount() {
        // The request is posted on the IO scheduler and the response is delivered on the Android
        // main thread, so subscribers may update views directly.
        LotteryGetLotteryCntRequest request = new LotteryGetLotteryCntRequest();
        return BaseParams.postRx("Lottery/GetLotteryCnt", request, LotteryGetLotteryCntResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Builds a full PixelBean for one list item. Pixel rows get the current user's id, head id and
     * nickname, the stored network file id, and pixel data decoded from the encoded bytes; LED
     * rows are converted directly. When no row is found or checkLocalPixelBean fails, nothing is
     * emitted and the stream just completes.
     */
    public Observable loadPixelBean(LocalBeanItem clickItem) {
        return Observable.create(new ObservableOnSubscribe<PixelBean>() {
            @Override
            public void subscribe(ObservableEmitter<PixelBean> e) {
                if (clickItem.type == 0) {
                    //1 读取数据时的数据处理
                    if (Thread.currentThread().isInterrupted()) {
                        LogUtils.logDebug(logTag, "getPixelBeanByLocalItem 1 中断");
                        e.onError(new Throwable("Thread is interrupted"));
                        return;
                    }
                    List list = DbUtils.findWhere("dibot_db", 45, PixelBean.class, "ID", clickItem.id);
                    if (list != null && list.size() > 0 && list.get(0) instanceof PixelBean) {
                        PixelBean pixelBean = (PixelBean) list.get(0);
                        pixelBean.setUserId(BaseRequestJson.staticGetUserId());
                        pixelBean.setUserHeaderId(GlobalApplication.getInstance().getUserInfo().getHeadId());
                        pixelBean.setUserName(GlobalApplication.getInstance().getUserInfo().getNickname());
                        //本地记录的网络文件ID
                        if (!TextUtils.isEmpty(pixelBean.getLocalNetFileId())) {
                            pixelBean.setFileID(pixelBean.getLocalNetFileId());
                        }
                        if (pixelBean.getEncodeLocalData() == null || pixelBean.getEncodeLocalData().length == 0) {
                            // When the row holds no encoded data, falls back to the PixelStorage
                            // copy keyed by the row's _id; that copy may also be empty, which
                            // leads to the conversion branch below.
                            pixelBean.setEncodeLocalData(PixelStorage.getInstance().getPixelData(pixelBean.get_id()));
                        }
                        if (Thread.currentThread().isInterrupted()) {
                            LogUtils.logDebug(logTag, "getPixelBeanByLocalItem 2 中断");
                            e.onError(new Throwable("Thread is interrupted"));
                            return;
                        }
                        if (pixelBean.checkLocalPixelBean()) {
                            if (pixelBean.getEncodeLocalData() != null && pixelBean.getEncodeLocalData().length > 0) {
                                //解析数据
                                PixelBean bean = PixelBean.initWithCloudData(pixelBean.getEncodeLocalData());
                                LogUtils.logDebug(logTag, "circle " + bean.isCircle());
                                // Third interruption check, after decoding and before the bean is
                                // modified.
                                if (Thread.currentThread().isInterrupted()) {
                                    LogUtils.logDebug(logTag, "getPixelBeanByLocalItem 3 中断");
                                    e.onError(new Throwable("Thread is interrupted"));
                                    return;
                                }
                                // Only the decoded data and the circle flag are copied from the
                                // decoded bean; all other fields keep the database values and the
                                // user fields set above.
                                pixelBean.setData(bean.getData());
                                pixelBean.setCircle(bean.isCircle());
                                // Clears the encoded bytes once decoded, so the emitted bean
                                // carries only the decoded data.
                                pixelBean.setEncodeLocalData(null);
                            } else {
                                //读取到的缓存数据，需要做一次兼容，转换成新的数据
                                pixelBean.setData(ColorUtils.turnData(pixelBean.getData(), pixelBean.getRowCnt(), pixelBean.getColumnCnt()));
                            }
                            e.onNext(pixelBean);
                        }
                    }
                } else {
                    // LED rows are looked up by _id and converted without any user fields.
                    List list = DbUtils.findWhere("dibot_db", 45, LedMatrixBean.class, "_id", clickItem.id);
                    if (list != null && list.size() > 0 && list.get(0) instanceof LedMatrixBean) {
                        e.onNext(PixelBean.initWithLedaBean((LedMatrixBean) list.get(0)));
                    }
                }
                // Ends the stream on every non-error path, including when nothing was emitted.
                e.onComplete();
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * 上传背景图片
     */
    public Observable uploadBackgroundImage(Bitmap bitmap) {
        // Starts from a dummy item so the compression inside flatMap runs on the IO scheduler
        // instead of the caller's thread.
        return Observable.just(1)
                .observeOn(Schedulers.io()).flatMap(new Function() {
                    @Override
                    public Object apply(Object integer) {
                        List<byte[]> parBuff = new ArrayList<byte[]>();
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // On API 30 and above lossy WebP is requested explicitly, since plain WEBP
                        // is deprecated there; both paths use quality 90.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, 90, baos);
                        } else {
                            bitmap.compress(Bitmap.CompressFormat.WEBP, 90, baos);
                        }
                        parBuff.add(baos.toByteArray());

                        List<String> parFiles = new ArrayList<String>();
                        // One part, sent under the field name upFile, paired with the single image
                        // buffer.
                        parFiles.add("upFile");
                        // The observable returned by uploadFileRx becomes the result and is not
                        // switched to the main thread here.
                        return BaseParams.uploadFileRx("User/SetBackgroundImageV2", parBuff, parFiles, new BaseRequestJson(), BaseResponseJson.class);
                    }
                });
    }
}
