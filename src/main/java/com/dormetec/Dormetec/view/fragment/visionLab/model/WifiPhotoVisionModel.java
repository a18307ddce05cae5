/*
 * A singleton that sends vision-lab requests to the server through BaseParams.postRx. Each request
 * is built on the calling thread, posted on the io scheduler, and answered on the Android main
 * thread. The two loaders pass the response, or null on any error, to a view callback. The setters
 * and remove ignore both the result and any error. setCover posts a ClockEvent when its call
 * succeeds. addVision forwards the same request to the device over Bluetooth after the server
 * accepts it.
 */
package com.dormetec.Dormetec.view.fragment.visionLab.model;

import com.dormetec.Dormetec.utils.EventBusUtils;

import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;
import com.dormetec.Dormetec.http.request.visionLab.VisionAddRequest;
import com.dormetec.Dormetec.http.request.visionLab.VisionRemoveRequest;
import com.dormetec.Dormetec.http.request.visionLab.VisionSetCoverRequest;
import com.dormetec.Dormetec.http.request.visionLab.VisionSetOneDurationRequest;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyResponse;
import com.dormetec.Dormetec.http.response.visionLab.VisionGetOneDurationResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.photoWifi.view.IWifiPhotoVisionLabStoreView;
import com.dormetec.Dormetec.view.fragment.visionLab.view.IWifiPhotoVisionLabView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import io.reactivex.schedulers.Schedulers;

import com.dormetec.Dormetec.event.ClockEvent;

public class WifiPhotoVisionModel {
    /**
     * Created eagerly when the class loads. The model holds no fields, so nothing carries over
     * between calls on the shared instance.
     */
    private static final WifiPhotoVisionModel instance = new WifiPhotoVisionModel();

    /**
     * Private so that getInstance is the only way to reach the model.
     */
    private WifiPhotoVisionModel() {
    }

    public static WifiPhotoVisionModel getInstance() {
        return instance;
    }

    /**
     * Sends an empty BaseLoadMoreRequest. On success the parsed classify response reaches the
     * view; on any failure the view gets null, so showClassify must handle null.
     */
    public void loadClassify(final IWifiPhotoVisionLabStoreView view) {
        BaseParams.postRx(HttpCommand.VisionGetClassify, new BaseLoadMoreRequest(), MyClockStoreClockGetClassifyResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyClockStoreClockGetClassifyResponse>() {
            @Override
            public void accept(MyClockStoreClockGetClassifyResponse myClockStoreClockGetClassifyResponse) {
                view.showClassify(myClockStoreClockGetClassifyResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.showClassify(null);
            }
        });
    }

    /**
     * Sends a BaseChannelRequest that carries only the clock id. The view receives the response,
     * or null when the request fails, through onGetOneDuration.
     */
    public void loadOneDuration(final IWifiPhotoVisionLabView view, int clockId) {
        BaseChannelRequest baseChannelRequest = new BaseChannelRequest();
        baseChannelRequest.setClockId(clockId);
        BaseParams.postRx(HttpCommand.VisionGetOneDuration, baseChannelRequest, VisionGetOneDurationResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<VisionGetOneDurationResponse>() {
            @Override
            public void accept(VisionGetOneDurationResponse visionGetOneDurationResponse) {
                view.onGetOneDuration(visionGetOneDurationResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                view.onGetOneDuration(null);
            }
        });
    }

    /**
     * Fire and forget: the reply is parsed as MyClockStoreClockGetClassifyResponse and then
     * dropped, and errors are swallowed, so the caller never learns whether the duration was
     * stored.
     */
    public void setOneDuration(int oneDuration, int clockId) {
        VisionSetOneDurationRequest visionSetOneDurationRequest = new VisionSetOneDurationRequest();
        visionSetOneDurationRequest.setOneDuration(oneDuration);
        visionSetOneDurationRequest.setClockId(clockId);
        // Only difference from sendOneDuration, which builds the same request without this flag.
        visionSetOneDurationRequest.setForcePostServer(true);
        BaseParams.postRx(HttpCommand.VisionSetOneDuration, visionSetOneDurationRequest, MyClockStoreClockGetClassifyResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyClockStoreClockGetClassifyResponse>() {
            @Override
            public void accept(MyClockStoreClockGetClassifyResponse myClockStoreClockGetClassifyResponse) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * On any reply that parses, a ClockEvent goes onto the event bus without a check of the return
     * code. Failures do nothing.
     */
    public void setCover(int clockId, String coverFileId) {
        VisionSetCoverRequest visionSetCoverRequest = new VisionSetCoverRequest();
        visionSetCoverRequest.setClockId(clockId);
        visionSetCoverRequest.setCoverFileId(coverFileId);
        BaseParams.postRx(HttpCommand.VisionSetCover, visionSetCoverRequest, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) {
                EventBusUtils.post(new ClockEvent());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * Two-stage send. The server request carries only the vision id. After a successful reply, the
     * same request object is reused for the device.
     */
    public void addVision(int visionId, final String videoFileId, final String imageSmallFileId) {
        final VisionAddRequest visionAddRequest = new VisionAddRequest();
        visionAddRequest.setVisionId(visionId);
        BaseParams.postRx(HttpCommand.VisionAdd, visionAddRequest, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponseJson>() {
            @Override
            public void accept(BaseResponseJson baseResponseJson) {
                // after the server accepted it, the same request is also passed to the device
                if (baseResponseJson.getReturnCode() == 0 && DeviceFunction.getInstance().syncVision) {
                    // The command and both file ids are set only in this callback, after the
                    // server post has been issued; they are filled in for the Bluetooth copy.
                    visionAddRequest.setCommand(HttpCommand.VisionAdd);
                    visionAddRequest.setVideoFileId(videoFileId);
                    visionAddRequest.setImageSmallFileId(imageSmallFileId);
                    BluetoothManager3.getInstance().sendRequest(visionAddRequest);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * Same request and ignored result as setOneDuration, except that setForcePostServer is never
     * called here.
     */
    public void sendOneDuration(int oneDuration, int clockId) {
        VisionSetOneDurationRequest visionSetOneDurationRequest = new VisionSetOneDurationRequest();
        visionSetOneDurationRequest.setOneDuration(oneDuration);
        visionSetOneDurationRequest.setClockId(clockId);
        BaseParams.postRx(HttpCommand.VisionSetOneDuration, visionSetOneDurationRequest, MyClockStoreClockGetClassifyResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyClockStoreClockGetClassifyResponse>() {
            @Override
            public void accept(MyClockStoreClockGetClassifyResponse myClockStoreClockGetClassifyResponse) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }

    /**
     * Sends only the vision id. The reply and any error are ignored, so callers get no
     * confirmation.
     */
    public void removeVision(int visionId) {
        VisionRemoveRequest visionRemoveRequest = new VisionRemoveRequest();
        visionRemoveRequest.setVisionId(visionId);
        BaseParams.postRx(HttpCommand.VisionRemove, visionRemoveRequest, MyClockStoreClockGetClassifyResponse.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MyClockStoreClockGetClassifyResponse>() {
            @Override
            public void accept(MyClockStoreClockGetClassifyResponse myClockStoreClockGetClassifyResponse) {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
            }
        });
    }
}
