/*
 * Sends the lottery requests to the server through BaseParams.postRx and hands each parsed reply
 * to a LotteryCallback or LotteryListCallback. Every request runs on the IO scheduler and its
 * result is delivered on the Android main thread, so callbacks may touch views directly. Most
 * requests carry the device country code and the language from CommonUtil.getLanguage2, both read
 * from the application context. Failures of the prize info, announcement, count and list calls are
 * only logged, while a failed draw reports null to its callback. writeAddress instead returns its
 * Observable for the caller to subscribe to. The single shared instance holds no state between
 * calls.
 */
package com.dormetec.Dormetec.lottery.api;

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
import com.dormetec.Dormetec.lottery.callback.LotteryCallback;
import com.dormetec.Dormetec.lottery.callback.LotteryListCallback;
import com.dormetec.Dormetec.utils.CommonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.xutils.common.util.LogUtil;

public class LotteryApi {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static LotteryApi instance = new LotteryApi();

    public static LotteryApi getInstance() {
        return instance;
    }

    private LotteryApi() {

    }

    // 抽奖奖品信息
    public void requestPrizeInfo(final LotteryCallback callback) {
        // The request carries the device country code and language taken from the application
        // context, as do the announce, start and list requests.
        LotteryGetPrizeInfoRequest request = new LotteryGetPrizeInfoRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        // On failure the callback is not called; the error is only logged.
        BaseParams.postRx("Lottery/GetPrizeInfo", request, LotteryGetPrizeInfoResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryGetPrizeInfoResponse>() {
                    @Override
                    public void accept(LotteryGetPrizeInfoResponse response) throws Exception {
                        callback.onPrizeInfoLoaded(response);
                        // The reply is serialised back to JSON with fastjson only for the
                        // error-level log, which runs after the callback has returned.
                        LogUtil.e("LotteryGetPrizeInfoResponse           " + JSON.toJSONString(response));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("Lottery/GetPrizeInfo failed", throwable);
                    }
                });
    }

    /**
     * Fetches the announcement with the same country and language fields; on failure
     * onAnnounceLoaded is never called, so a caller waiting on it gets nothing.
     */
    public void requestAnnounce(final LotteryCallback callback) {
        LotteryAnnounceRequest request = new LotteryAnnounceRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        BaseParams.postRx("Lottery/Announce", request, LotteryAnnounceResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryAnnounceResponse>() {
                    @Override
                    public void accept(LotteryAnnounceResponse response) throws Exception {
                        callback.onAnnounceLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("Lottery/Announce failed", throwable);
                    }
                });
    }

    /**
     * Unlike the other requests, this one posts a freshly built request with no country or
     * language set here, and a failure is only logged.
     */
    public void requestLotteryCount(final LotteryCallback callback) {
        BaseParams.postRx("Lottery/GetLotteryCnt", new LotteryGetLotteryCntRequest(), LotteryGetLotteryCntResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryGetLotteryCntResponse>() {
                    @Override
                    public void accept(LotteryGetLotteryCntResponse response) throws Exception {
                        callback.onLotteryCountLoaded(response);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("Lottery/GetLotteryCnt failed", throwable);
                    }
                });
    }

    /**
     * The request is final because the anonymous flatMap function below captures it.
     */
    public void startLottery(final LotteryCallback callback) {
        final LotteryStartRequest request = new LotteryStartRequest();
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        // The draw request is posted only after a 1000 ms timer fires, so the reply arrives at
        // least one second after the call; the result still lands on the main thread through
        // observeOn.
        Observable.timer(1000, TimeUnit.MILLISECONDS).flatMap(new Function<Long, ObservableSource<LotteryStartResponse>>() {
            @Override
            public ObservableSource<LotteryStartResponse> apply(Long aLong) throws Exception {
                return BaseParams.postRx("Lottery/Start", request, LotteryStartResponse.class);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryStartResponse>() {
                    @Override
                    public void accept(LotteryStartResponse response) throws Exception {
                        callback.onStartLoaded(response);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed draw is reported as onStartLoaded(null), so implementations
                        // must treat a null response as failure; this is the only method here
                        // whose errors reach the callback.
                        callback.onStartLoaded(null);
                    }
                });

    }

    /**
     * Fetches records startNum..endNum; refresh chooses whether the caller replaces its list
     * (onFirstPageLoaded) or appends to it (onMoreLoaded). For example, PrizeRecordFragment asks
     * for 1..50 with refresh true, then 51..100 with refresh false.
     */
    public void requestMyList(final LotteryListCallback callback, int startNum, int endNum, final boolean refresh) {
        LotteryMyListRequest request = new LotteryMyListRequest();
        request.setStartNum(startNum);
        request.setEndNum(endNum);
        request.setCountryISOCode(CommonUtil.getCountryCode(GlobalApplication.getInstance()));
        request.setLangue(CommonUtil.getLanguage2(GlobalApplication.getInstance()));
        // Only success is handled. On failure neither callback fires, and the error is only
        // logged.
        BaseParams.postRx("Lottery/MyList", request, LotteryMyListResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LotteryMyListResponse>() {
                    @Override
                    public void accept(LotteryMyListResponse response) throws Exception {
                        if (refresh) {
                            callback.onFirstPageLoaded(response);
                        } else {
                            callback.onMoreLoaded(response);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.e("Lottery/MyList failed", throwable);
                    }
                });
    }

    /**
     * Returns the address-submission call already set to run on IO and emit on the main thread;
     * nothing here subscribes, so the caller must subscribe and handle errors itself.
     */
    public Observable<BaseResponseJson> writeAddress(LotteryWriteAddressRequest request) {
        return BaseParams.postRx("Lottery/WriteAddress", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
