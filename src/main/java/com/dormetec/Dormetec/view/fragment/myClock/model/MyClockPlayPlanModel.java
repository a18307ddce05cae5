/*
 * Singleton wrapper for the four clock play-plan commands: two reads that send an empty
 * BaseRequestJson and return the cycle or date plan, and two writes that send a rule list. Each
 * call runs the request on the io scheduler, delivers the result or error to the caller's
 * Consumers on the Android main thread, and returns the Disposable so the caller can cancel it. No
 * state is kept between calls, so the methods can be called in any order.
 */
package com.dormetec.Dormetec.view.fragment.myClock.model;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.myCLock.SetClockPlayPlanCycleRequest;
import com.dormetec.Dormetec.http.request.myCLock.SetClockPlayPlanDateRequest;
import com.dormetec.Dormetec.http.response.myClock.GetClockPlayPlanCycleResponse;
import com.dormetec.Dormetec.http.response.myClock.GetClockPlayPlanDateResponse;

import io.reactivex.disposables.Disposable;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

public class MyClockPlayPlanModel {
    public static MyClockPlayPlanModel getInstance() {
        return Singleton.getInstance();
    }

    public Disposable loadPlayPlanCycle(Consumer<GetClockPlayPlanCycleResponse> resultConsumer, Consumer<Throwable> resultConsumer2) {
        return BaseParams.postRx("Channel/GetClockPlayPlanCycle", new BaseRequestJson(), GetClockPlayPlanCycleResponse.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultConsumer, resultConsumer2);
    }

    public Disposable loadPlayPlanDate(Consumer<GetClockPlayPlanDateResponse> resultConsumer, Consumer<Throwable> resultConsumer2) {
        return BaseParams.postRx("Channel/GetClockPlayPlanDate", new BaseRequestJson(), GetClockPlayPlanDateResponse.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultConsumer, resultConsumer2);
    }

    /**
     * The raw list is passed unchecked as the cycle rules; its element type is set by
     * SetClockPlayPlanCycleRequest, and a failure goes to the second Consumer.
     */
    public Disposable setPlayPlanCycle(List list, Consumer<BaseResponseJson> resultConsumer, Consumer<Throwable> resultConsumer2) {
        SetClockPlayPlanCycleRequest request = new SetClockPlayPlanCycleRequest();
        request.setCycleRuleList(list);
        return BaseParams.postRx("Channel/SetClockPlayPlanCycle", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultConsumer, resultConsumer2);
    }

    /**
     * Same flow as setPlayPlanCycle, but the list is sent as the date rules.
     */
    public Disposable setPlayPlanDate(List list, Consumer<BaseResponseJson> resultConsumer, Consumer<Throwable> resultConsumer2) {
        SetClockPlayPlanDateRequest request = new SetClockPlayPlanDateRequest();
        request.setDateRuleList(list);
        return BaseParams.postRx("Channel/SetClockPlayPlanDate", request, BaseResponseJson.class)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultConsumer, resultConsumer2);
    }

    private MyClockPlayPlanModel() {
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call and only once.
     */
    private static class Singleton {
        private static final MyClockPlayPlanModel INSTANCE = new MyClockPlayPlanModel();

        static MyClockPlayPlanModel getInstance() {
            return INSTANCE;
        }
    }
}
