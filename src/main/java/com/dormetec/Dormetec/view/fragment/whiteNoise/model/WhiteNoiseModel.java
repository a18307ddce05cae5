/*
 * Keeps one process-wide white-noise config and sends the get and set commands for it. The channel
 * depends on the device mode: in Bluetooth mode the request goes to BluetoothManager3; otherwise
 * it is posted over HTTP with RxJava. In Bluetooth mode fetchConfig only sends the request and
 * never calls the view here. Over HTTP the response, or null on error, is passed to
 * view.showWhiteNoise on the main thread. saveConfig copies every field of the current config into
 * one set request, so each call sends the whole config.
 */
package com.dormetec.Dormetec.view.fragment.whiteNoise.model;

import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.whiteNoise.WhiteNoiseSetRequest;
import com.dormetec.Dormetec.http.response.whiteNoise.WhiteNoiseGetResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.whiteNoise.view.IWhiteNoiseView;

import io.reactivex.functions.Consumer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WhiteNoiseModel {
    private WhiteNoiseGetResponse config;

    public static WhiteNoiseModel getInstance() {
        return SingletonInstance.getInstance();
    }

    /**
     * Holder idiom: INSTANCE is created when this class is first used, and JVM class
     * initialization makes that creation happen only once across threads.
     */
    private static class SingletonInstance {
        private static final WhiteNoiseModel INSTANCE = new WhiteNoiseModel();

        static WhiteNoiseModel getInstance() {
            return INSTANCE;
        }

    }

    private WhiteNoiseModel() {
    }
    /**
     * Never returns null; if no config is held, an empty response is created and kept.
     */
    public WhiteNoiseGetResponse getConfig() {
        if (config==null){
            config= new WhiteNoiseGetResponse();
        }
        return config;
    }
    public void fetchConfig(final IWhiteNoiseView view) {
        BaseRequestJson request = new BaseRequestJson();
        request.setCommand("WhiteNoise/Get");
        // Both branches use the same command name; the mode alone selects Bluetooth or HTTP.
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            BluetoothManager3.getInstance().sendRequest(request);
        } else {
            // The request runs on an IO thread and the result is delivered on the main thread, so
            // the view can update widgets in its callback.
            BaseParams.postRx("WhiteNoise/Get", request, WhiteNoiseGetResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                public void onSuccess(WhiteNoiseGetResponse baseResponseJson) {
                  view.showWhiteNoise(baseResponseJson);
                }

                @Override
                public void accept(Object o) {
                    onSuccess((WhiteNoiseGetResponse) o);
                }
            }, new Consumer() {
                public void onError(Throwable throwable) {
                    // null tells the view the fetch failed; showWhiteNoise then skips updating the
                    // config and widgets but still hides the loading view.
                    view.showWhiteNoise(null);
                }

                @Override
                public void accept(Object o) {
                    onError((Throwable) o);
                }
            });
        }
    }

    /**
     * A null argument is allowed; the next getConfig call then creates a fresh empty config.
     */
    public void setConfig(WhiteNoiseGetResponse config) {
        this.config = config;
    }
    public void saveConfig() {
        WhiteNoiseSetRequest configData=new WhiteNoiseSetRequest();
        configData.setEndStatus(getConfig().getEndStatus());
        configData.setTime(getConfig().getTime());
        configData.setOnOff(getConfig().getOnOff());
        configData.setVolume(getConfig().getVolume());
        configData.setCommand("WhiteNoise/Set");
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.BlueArchMode) {
            BluetoothManager3.getInstance().sendRequest(configData);
        } else {
            // Both handlers do nothing, so a failed set request leaves the local config as edited
            // and reports nothing to the user.
            BaseParams.postRx("WhiteNoise/Set", configData, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
                public void onSuccess(BaseResponseJson baseResponseJson) {
                }

                @Override
                public void accept(Object o) {
                    onSuccess((BaseResponseJson) o);
                }
            }, new Consumer() {
                public void onError(Throwable throwable) {

                }

                @Override
                public void accept(Object o) {
                    onError((Throwable) o);
                }
            });
        }
    }



}
