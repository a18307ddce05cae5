/*
 * Process-wide singleton that sends a power-on item to the "PowerOn/Set" endpoint through
 * BaseParams.postRx. The request runs on the RxJava io scheduler, and the result is delivered on
 * the Android main thread.
 */
package com.dormetec.Dormetec.view.fragment.power.wifi.model;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.power.PowerOnListItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

public class WifiPowerModel {
    private static final WifiPowerModel INSTANCE = new WifiPowerModel();

    public static WifiPowerModel getInstance() {
        return INSTANCE;
    }

    private WifiPowerModel() {

    }

    public void setPowerOn(PowerOnListItem item) {
        // The raw Consumer receives Object, so accept casts it to BaseResponseJson before passing
        // it to onSetResponse. Failures go to the second, Throwable consumer.
        BaseParams.postRx("PowerOn/Set", item, BaseResponseJson.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    public void onSetResponse(BaseResponseJson response) {

                    }

                    @Override
                    public void accept(Object o) {
                        onSetResponse((BaseResponseJson) o);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }


}
