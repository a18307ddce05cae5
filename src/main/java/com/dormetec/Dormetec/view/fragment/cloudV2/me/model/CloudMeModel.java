/*
 * Wraps the data sources behind a personal cloud screen as RxJava streams: a lottery-count request
 * to the server, a paged list of locally stored pixel and LED-matrix records, the lookup of one
 * stored record as a PixelBean, and a background-image upload. pageIndex is the only shared state.
 * loadLocalBeans reads it to choose the next slice and advances it inside the zip. A further page
 * is therefore only new once the previous stream has emitted, and a refresh call resets the offset
 * to zero first.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.me.model;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.Constant;
import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.bean.cloud.PixelBean;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.lottery.LotteryGetLotteryCntRequest;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetLotteryCntResponse;
import com.dormetec.Dormetec.utils.FileUtils;
import com.dormetec.Dormetec.utils.PixelRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class CloudMeModel {
    /**
     * Grows by the number of pixel records each load returned, so it works as a record offset
     * rather than a page number.
     */
    private int pageIndex;
    /**
     * Number of pixel records requested per load.
     */
    private int pageSize;

    public CloudMeModel() {
        this.pageIndex = 0;
        this.pageSize = 30;
    }

    /**
     * Posts an empty count request; the call runs on the io scheduler and results arrive on the
     * Android main thread, so subscribers may touch views directly.
     */
    public Observable<LotteryGetLotteryCntResponse> getLotteryCount(){
        return BaseParams.postRx("Lottery/GetLotteryCnt", new LotteryGetLotteryCntRequest(), LotteryGetLotteryCntResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Builds one list page by zipping the next slice of pixel records with the LED-matrix records;
     * the zip emits only after both sources have emitted. Passing isRefresh true restarts from
     * offset 0.
     */
    public Observable<List<LocalBeanItem>> loadLocalBeans(boolean isRefresh){
        if (isRefresh){
            pageIndex=0;
        }
        // pageIndex is read here, when the stream is built, so the slice is fixed before
        // subscription; the subscribeOn and observeOn below apply to the LED source only.
        return Observable.zip(PixelRepository.getInstance().loadPixelBeans(pageIndex, pageSize), PixelRepository.getInstance().loadLedMatrixBeans(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<List<LedMatrixBean>, List<LocalBeanItem>>() {
                    @Override
                    public List<LocalBeanItem> apply(List<LedMatrixBean> ledMatrixBeans) throws Exception {
                        ArrayList<LocalBeanItem> beanList = new ArrayList<>();
                        // LED matrix items are only added to the first page
                        if (pageIndex != 0){
                            return beanList;
                        }

                        Iterator<LedMatrixBean> iterator = ledMatrixBeans.iterator();
                        while (iterator.hasNext()) {
                            LocalBeanItem item = new LocalBeanItem();
                            // Type 1 makes loadPixelBean look the item up in the LED table by _id.
                            item.type = 1;
                            LedMatrixBean next = iterator.next();
                            item.id = next.get_id();
                            item.name = new String(next.getName());
                            item.time = next.getTime();
                            beanList.add(item);
                        }
                        return beanList;
                    }
                }), new BiFunction<List<PixelBean>, List<LocalBeanItem>, List<LocalBeanItem>>() {
            @Override
            public List<LocalBeanItem> apply(List<PixelBean> pixelBeans, List<LocalBeanItem> ledMatrixBeans) throws Exception {
                // Advances the offset by the raw count before filtering, so excluded records still
                // count: 30 records with 2 excluded move pageIndex from 0 to 30 while 28 items are
                // added.
                pageIndex = pageIndex + pixelBeans.size();
                List<LocalBeanItem> lis = new ArrayList<>();
                lis.addAll(ledMatrixBeans);
                if (pixelBeans.size() <= 0 && ledMatrixBeans.size() <= 0) return lis;
                Iterator<PixelBean> iterator = pixelBeans.iterator();
                while (iterator.hasNext()) {
                    PixelBean next = iterator.next();
                    // Records whose name equals Constant.EXCLUDED_PIXEL_NAME are left out of the
                    // list.
                    if (!Constant.EXCLUDED_PIXEL_NAME.equals(next.getName())) {
                        // type stays at its default 0, marking a pixel record.
                        LocalBeanItem item = new LocalBeanItem();
                        item.id = next.get_id();
                        item.name = new String(next.getName());
                        item.time = next.getTime();
                        lis.add(item);
                    }
                }
                // Sorts pixel and LED items together, newest first: for times 5 and 9, compare
                // gets Long.compare(9, 5) = 1, so the item with time 9 comes first.
                Collections.sort(lis, new Comparator<LocalBeanItem>() {
                    @Override
                    public int compare(LocalBeanItem bean, LocalBeanItem t1) {
                        return Long.compare(t1.time, bean.time);
                    }
                });
                return lis;
            }
        });
    }

    @SuppressLint("CheckResult")
    public Observable<PixelBean> loadPixelBean(final LocalBeanItem localItem){
        return Observable.create(new ObservableOnSubscribe<PixelBean>() {
            @Override
            public void subscribe(ObservableEmitter<PixelBean> emitter) throws Exception {
                if (localItem.type == 0) {
                    // Pixel records are matched on the ID column, LED records below on _id.
                    List pixelBeans = com.dormetec.Dormetec.utils.DbUtils.findWhere("dibot_db", 38, PixelBean.class, "ID", localItem.id);
                    if (pixelBeans != null && pixelBeans.size() > 0) {
                        Object obj = pixelBeans.get(0);
                        if (obj instanceof PixelBean) {
                            PixelBean pixelBean = (PixelBean) obj;
                            if (pixelBean.checkLocalPixelBean()) {
                                emitter.onNext(pixelBean);
                            }
                        }
                    }
                } else {
                    List ledMatrixBeans = com.dormetec.Dormetec.utils.DbUtils.findWhere("dibot_db", 38, LedMatrixBean.class, "_id", localItem.id);
                    if (ledMatrixBeans != null && ledMatrixBeans.size() > 0) {
                        Object obj = ledMatrixBeans.get(0);
                        if (obj instanceof LedMatrixBean) {
                            LedMatrixBean ledMatrixBean = (LedMatrixBean) obj;
                            // LED records are converted with PixelBean.initWithLedaBean and
                            // emitted without the checkLocalPixelBean test.
                            PixelBean pixelBean = PixelBean.initWithLedaBean(ledMatrixBean);
                            emitter.onNext(pixelBean);
                        }
                    }
                }
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @SuppressLint("CheckResult")
    public Observable<BaseResponseJson> uploadBackgroundImage(File file){
        // If reading the file throws, the exception is printed and emitted as an error, and no
        // upload is sent.
        List files = new ArrayList<>();
        try {
            files.add(FileUtils.readBytes(file));
        } catch (Exception e) {
            e.printStackTrace();
            return Observable.error(e);
        }
        List<String> fileKey = new ArrayList<>();
        fileKey.add("upFile");
        return BaseParams.uploadFileRx("User/SetBackgroundImageV2",
                files,
                fileKey,
                new BaseRequestJson(),
                BaseResponseJson.class);
    }

    /**
     * Flattened row shared by both record kinds; as an inner class, each instance holds a
     * reference to its CloudMeModel.
     */
    public class LocalBeanItem {
        public int id;
        public String name;
        public int type;//type==0 pixel /Ima/ type==1 led-matrie
        /**
         * Timestamp that drives the newest-first sort.
         */
        public long time;
    }
}
