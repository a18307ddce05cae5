/*
 * Issues the lottery network calls through BaseParams.postRx and hands each parsed response to a
 * view callback. Most methods build a request, set the device country code and language from
 * CommonUtil on it, run the call on the io scheduler and switch back to the Android main thread
 * before touching the view. Failures are logged, and only loadMyList and startLottery also tell
 * the view. writeAddress instead returns the prepared chain for the caller to subscribe to.
 */
package com.dormetec.Dormetec.view.fragment.luck.model;

import com.dormetec.Dormetec.utils.CommonUtil;

import com.alibaba.fastjson.JSON;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.lottery.LotteryAnnounceRequest;
import com.dormetec.Dormetec.http.request.lottery.LotteryGetLotteryCntRequest;
import com.dormetec.Dormetec.http.request.lottery.LotteryGetPrizeInfoRequest;
import com.dormetec.Dormetec.http.request.lottery.LotteryMyListRequest;
import com.dormetec.Dormetec.http.request.lottery.LotteryStartRequest;
import com.dormetec.Dormetec.http.request.lottery.LotteryWriteAddressRequest;
import com.dormetec.Dormetec.http.response.lottery.LotteryAnnounceResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetLotteryCntResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryGetPrizeInfoResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryMyListResponse;
import com.dormetec.Dormetec.http.response.lottery.LotteryStartResponse;
import com.dormetec.Dormetec.view.fragment.luck.view.ILuckRecordView;
import com.dormetec.Dormetec.view.fragment.luck.view.ILuckView;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.schedulers.Schedulers;

import org.xutils.common.util.LogUtil;

public class LuckModel {
    /**
     * Created eagerly when the class loads and never replaced, so getInstance always returns the
     * same object; the class holds no other state.
     */
    private static LuckModel instance = new LuckModel();

    private LuckModel() {
    }

    public static LuckModel getInstance() {
        return instance;
    }

    /**
     * Fetches the announcement list for the current country and language and passes it to
     * showAnnounce; on error only a log line is written and the view is not called.
     */
    public void loadAnnounce(ILuckView view) {
        LotteryAnnounceRequest request = new LotteryAnnounceRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        // subscribeOn moves the request off the caller's thread, and observeOn runs both consumers
        // on the main thread so the view callbacks can update UI.
        BaseParams.postRx("Lottery/Announce", request, LotteryAnnounceResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryAnnounceResponse>() {
                    @Override
                    public void accept(LotteryAnnounceResponse lotteryAnnounceResponse) {
                        view.showAnnounce(lotteryAnnounceResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("Lottery/Announce failed", throwable);
                    }
                });
    }

    /**
     * Sends Lottery/GetLotteryCnt with a request that sets neither country code nor language, and
     * forwards the response to showLotteryCount; failures are only logged.
     */
    public void loadLotteryCount(ILuckView view) {
        LotteryGetLotteryCntRequest request = new LotteryGetLotteryCntRequest();
        BaseParams.postRx("Lottery/GetLotteryCnt", request, LotteryGetLotteryCntResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryGetLotteryCntResponse>() {
                    @Override
                    public void accept(LotteryGetLotteryCntResponse lotteryAnnounceResponse) {
                        view.showLotteryCount(lotteryAnnounceResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("Lottery/GetLotteryCnt failed", throwable);
                    }
                });
    }

    /**
     * Loads one page from Lottery/MyList, sending startNum and endNum as given. The append flag
     * picks the callback: true adds the page through appendMyList, false replaces the list through
     * showMyList. Unlike the other loaders, an error also calls loadMyListFailed, so the view
     * learns that the page did not arrive.
     */
    public void loadMyList(ILuckRecordView view, int startNum, int endNum, boolean append) {
        LotteryMyListRequest request = new LotteryMyListRequest();
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Lottery/MyList", request, LotteryMyListResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryMyListResponse>() {
                    @Override
                    public void accept(LotteryMyListResponse lotteryAnnounceResponse) {
                        if (append) {
                            view.appendMyList(lotteryAnnounceResponse);
                        } else {
                            view.showMyList(lotteryAnnounceResponse);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("Lottery/MyList failed", throwable);
                        view.loadMyListFailed();
                    }
                });
    }

    /**
     * Fetches prize information for the current country and language, hands it to showPrizeInfo,
     * then logs the whole response serialized to JSON with fastjson.
     */
    public void loadPrizeInfo(ILuckView view) {
        LotteryGetPrizeInfoRequest request = new LotteryGetPrizeInfoRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Lottery/GetPrizeInfo", request, LotteryGetPrizeInfoResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryGetPrizeInfoResponse>() {
                    @Override
                    public void accept(LotteryGetPrizeInfoResponse lotteryAnnounceResponse) {
                        view.showPrizeInfo(lotteryAnnounceResponse);
                        LogUtil.e("LotteryGetPrizeInfoResponse           " + JSON.toJSONString(lotteryAnnounceResponse));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtil.e("Lottery/GetPrizeInfo failed", throwable);
                    }
                });
    }

    /**
     * Returns the prepared Lottery/WriteAddress chain without subscribing, so the caller gets
     * results only by subscribing and must attach its own error consumer, since none is set here;
     * results arrive on the main thread as BaseResponseJson.
     */
    public Observable writeAddress(LotteryWriteAddressRequest request) {
        return BaseParams.postRx("Lottery/WriteAddress", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The request is built at once but sent only after a one-second timer fires, through flatMap,
     * and the result reaches showStartResult on the main thread. On any error showStartResult gets
     * null, so implementations must treat null as a failed draw.
     */
    public void startLottery(ILuckView lotteryView) {
        LotteryStartRequest request = new LotteryStartRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        // Observable.timer emits once after 1000 ms on RxJava's computation scheduler by default,
        // so the delay does not depend on the subscribeOn(Schedulers.io()) below.
        Observable.timer(1000, TimeUnit.MILLISECONDS)
                .flatMap(new Function<Long, ObservableSource<LotteryStartResponse>>() {
                    @Override
                    public ObservableSource<LotteryStartResponse> apply(Long aLong) {
                        return BaseParams.postRx("Lottery/Start", request, LotteryStartResponse.class);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryStartResponse>() {
                    @Override
                    public void accept(LotteryStartResponse lotteryAnnounceResponse) {
                        lotteryView.showStartResult(lotteryAnnounceResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        lotteryView.showStartResult(null);
                    }
                });
    }
}
