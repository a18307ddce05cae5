/*
 * Sends danmaku messages and faces and loads or saves display configs through one shared
 * singleton. Most calls post over HTTP via BaseParams.postRx, doing the network work on an RxJava
 * io thread and delivering results on the Android main thread, so view callbacks may touch the UI.
 * The load methods hand the view either the response or null on any error. sendText goes only over
 * Bluetooth. saveBlueConfig posts over HTTP first and then also sends over Bluetooth when the
 * device supports it and is connected.
 */
package com.dormetec.Dormetec.view.fragment.danmaku.model;

import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.danmaku.DanmakuSendFaceRequest;
import com.dormetec.Dormetec.http.request.danmaku.DanmakuSendTextRequest;
import com.dormetec.Dormetec.http.request.danmaku.DanmakuSetBlueConfigRequest;
import com.dormetec.Dormetec.http.request.danmaku.DanmakuSetConfigRequest;
import com.dormetec.Dormetec.http.response.danmaku.DanmakuGetBlueConfigResponse;
import com.dormetec.Dormetec.http.response.danmaku.DanmakuGetConfigResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.fragment.danmaku.view.IBlueDanmakuMainView;
import com.dormetec.Dormetec.view.fragment.danmaku.view.IWifiDanmakuConfigView;
import com.dormetec.Dormetec.view.fragment.danmaku.view.IWifiDanmakuMainView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class DanmakuModel {

    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static DanmakuModel instance = new DanmakuModel();

    private DanmakuModel() {

    }

    public static DanmakuModel getInstance() {
        return instance;
    }

    /**
     * The view gets the parsed response on success or null on any error, so showBlueConfig must
     * handle null.
     */
    public void loadBlueConfig(IBlueDanmakuMainView view) {
        // subscribeOn keeps the request off the main thread, and observeOn brings the result back
        // to it before the view is called.
        BaseParams.postRx(HttpCommand.DanmakuGetBlueConfig, new BaseRequestJson(), DanmakuGetBlueConfigResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DanmakuGetBlueConfigResponse>() {
                    @Override
                    public void accept(DanmakuGetBlueConfigResponse baseResponseJson) {
                        view.showBlueConfig(baseResponseJson);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showBlueConfig(null);
                    }
                });
    }

    /**
     * Same pattern as loadBlueConfig: showWifiConfig receives the response, or null on any error.
     */
    public void loadConfig(IWifiDanmakuConfigView view) {
        BaseParams.postRx(HttpCommand.DanmakuGetConfig, new BaseRequestJson(), DanmakuGetConfigResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DanmakuGetConfigResponse>() {
                    @Override
                    public void accept(DanmakuGetConfigResponse baseResponseJson) {
                        view.showWifiConfig(baseResponseJson);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showWifiConfig(null);
                    }
                });
    }

    /**
     * Skips HTTP entirely and hands the request to the Bluetooth manager. The command is set on
     * the request itself because this path carries no separate command argument. Nothing reports
     * the outcome to the caller.
     */
    public void sendText(String context) {
        DanmakuSendTextRequest request = new DanmakuSendTextRequest();
        request.setText(context);
        request.setCommand(HttpCommand.DanmakuSendBlueText);
        BluetoothManager3.getInstance().sendRequest(request);
    }

    /**
     * Posts the absolute face index built by the fragment. Neither the success nor the error
     * callback reports anything back.
     */
    public void sendFace(int index) {
        DanmakuSendFaceRequest request = new DanmakuSendFaceRequest();
        request.setIndex(index);
        BaseParams.postRx(HttpCommand.DanmakuSendFace, request, DanmakuGetConfigResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DanmakuGetConfigResponse>() {
                    @Override
                    public void accept(DanmakuGetConfigResponse baseResponseJson) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * color is expected in the "#RRGGBB" form the fragment stores. Success calls showLoading(true)
     * and any error calls showLoading(false), both on the main thread.
     */
    public void sendColoredText(IWifiDanmakuMainView view, String context, String color) {
        DanmakuSendTextRequest request = new DanmakuSendTextRequest();
        request.setText(context);
        request.setTextColor(color);
        BaseParams.postRx(HttpCommand.DanmakuSendText, request, DanmakuGetConfigResponse.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DanmakuGetConfigResponse>() {
                    @Override
                    public void accept(DanmakuGetConfigResponse baseResponseJson) {
                        view.showLoading(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        view.showLoading(false);
                    }
                });
    }

    /**
     * Copies background, speed, color and text size from a loaded config into a set request.
     * Setting the command on the request lets the same object also be sent over Bluetooth after
     * HTTP succeeds.
     */
    public void saveBlueConfig(DanmakuGetBlueConfigResponse response) {
        DanmakuSetBlueConfigRequest request = new DanmakuSetBlueConfigRequest();
        request.setBackground(response.getBackground());
        request.setSpeed(response.getSpeed());
        request.setColor(response.getColor());
        request.setTextSize(response.getTextSize());
        request.setCommand(HttpCommand.DanmakuSetBlueConfig);
        BaseParams.postRx(HttpCommand.DanmakuSetBlueConfig, request, BaseResponseJson.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {
                        // Also push the config over Bluetooth when the device allows it
                        if (DeviceFunction.getInstance().supportBlueDanmaku) {
                            if(DeviceFunction.getInstance().isBlueConnected()){
                                // Runs only after the HTTP save succeeds, so a failed post sends
                                // nothing over Bluetooth.
                                BluetoothManager3.getInstance().sendRequest(request);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });

    }

    /**
     * x is sent as the display area alongside the speed. The outcome is not reported to any
     * caller.
     */
    public void setConfig(int x, int speed) {
        DanmakuSetConfigRequest request = new DanmakuSetConfigRequest();
        request.setDisplayArea(x);
        request.setSpeed(speed);
        BaseParams.postRx(HttpCommand.DanmakuSetConfig, request, BaseResponseJson.class)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseResponseJson>() {
                    @Override
                    public void accept(BaseResponseJson baseResponseJson) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }
}
