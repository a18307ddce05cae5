/*
 * Sends sleep-aid add, delete, play and exit requests, and routes each one either through the HTTP
 * server or over Bluetooth depending on the device's architecture mode. Add and delete first post
 * to the server on the io scheduler and handle the reply on the Android main thread. When the
 * server accepts and the device is not in Wi-Fi architecture mode, the same request object is then
 * forwarded to the device through BluetoothManager3. Play and exit skip the first server post and
 * go straight to the shared routing step. The class holds no fields of its own, so its single
 * instance only groups these calls.
 */
package com.dormetec.Dormetec.view.fragment.aidSleep.model;

import com.dormetec.Dormetec.bluetooth.BluetoothManager3;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.HTTP_CODE;
import com.dormetec.Dormetec.http.HttpCommand;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepAddRequest;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepDeleteRequest;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepEditRequest;
import com.dormetec.Dormetec.http.request.aidSleep.AidSleepPlayRequest;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AidSleepModel {

    /**
     * Returns the instance held by the nested holder class, which the JVM builds once, when the
     * holder is first loaded.
     */
    public static AidSleepModel getInstance() {
        return SingletonInstance.getInstance();
    }

    /**
     * Private so that getInstance is the only way to reach the model.
     */
    private AidSleepModel() {
    }

    /**
     * The arguments are copied into one request that is reused for the Bluetooth step. callback
     * may be null, because every call on it is guarded.
     */
    public void addAidSleep(final int audioType, final String language, final int videoType, String soundName, String imageID, int createId, int type, final AidSleepRequestCallback callback) {
        final AidSleepAddRequest aidSleepAddRequest = new AidSleepAddRequest();
        aidSleepAddRequest.setFileId(imageID);
        aidSleepAddRequest.setSleepId(createId);
        aidSleepAddRequest.setType(type);
        aidSleepAddRequest.setName(soundName);
        aidSleepAddRequest.setVideoType(videoType);
        aidSleepAddRequest.setLanguage(language);
        aidSleepAddRequest.setAudioType(audioType);
        aidSleepAddRequest.setCommand(HttpCommand.AidSleepAdd);
        // Posting runs on the io scheduler and both handlers run on the main thread, so callbacks
        // may update views.
        BaseParams.postRx(HttpCommand.AidSleepAdd, aidSleepAddRequest, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponseJson -> {
            if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                // In Bluetooth mode, server acceptance only leads to forwarding the request to the
                // device, and no callback runs here. onAddSuccess fires only in Wi-Fi mode.
                if (!isWifiArchMode()) {
                    sendRequest(aidSleepAddRequest);
                } else {
                    if (null != callback) {
                        callback.onAddSuccess();
                    }
                }
            } else {
                if (null != callback) {
                    callback.onAddFailed();
                }
            }
        }, throwable -> {
            if (null != callback) {
                callback.onAddFailed();
            }
        });
    }

    /**
     * Same flow as addAidSleep, except the interface has no success method, so only failures reach
     * the callback.
     */
    public void deleteAidSleep(int createId, int type, AidSleepRequestCallback callback) {
        AidSleepDeleteRequest aidSleepDeleteRequest = new AidSleepDeleteRequest();
        aidSleepDeleteRequest.setSleepId(createId);
        aidSleepDeleteRequest.setType(type);
        aidSleepDeleteRequest.setCommand(HttpCommand.AidSleepDelete);
        BaseParams.postRx(HttpCommand.AidSleepDelete, aidSleepDeleteRequest, BaseResponseJson.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(baseResponseJson -> {
            if (baseResponseJson.getReturnCode() == HTTP_CODE.HTTP_SUCCESS.getCode()) {
                if (!isWifiArchMode()) {
                    sendRequest(aidSleepDeleteRequest);
                }
            } else {
                if (null != callback) {
                    callback.onDeleteFailed();
                }
            }
        }, throwable -> {
            if (null != callback) {
                callback.onDeleteFailed();
            }
        });
    }

    /**
     * Exit carries only its command: it is built on an empty AidSleepEditRequest and goes to
     * routing without a prior server post.
     */
    public void exitAidSleep() {
        final BaseRequestJson baseRequestJson = new AidSleepEditRequest();
        baseRequestJson.setCommand(HttpCommand.AidSleepExit);
        sendRequest(baseRequestJson);
    }

    /**
     * Play is routed directly, without the server post that add and delete make first.
     */
    public void playAidSleep(int createId, int type) {
        final AidSleepPlayRequest aidSleepPlayRequest = new AidSleepPlayRequest();
        aidSleepPlayRequest.setSleepId(createId);
        aidSleepPlayRequest.setType(type);
        aidSleepPlayRequest.setCommand(HttpCommand.AidSleepPlay);
        sendRequest(aidSleepPlayRequest);
    }

    /**
     * In Wi-Fi mode the request is posted with forcePostServer cleared, and both the reply and any
     * error are discarded. In any other mode it goes to the Bluetooth manager.
     */
    private void sendRequest(BaseRequestJson baseRequestJson) {
        if (isWifiArchMode()) {
            baseRequestJson.setForcePostServer(false);
            BaseParams.postRx(baseRequestJson.getCommand(), baseRequestJson, BaseResponseJson.class).subscribe(baseResponseJsonW -> {
            }, response -> {
            });
        } else {
            BluetoothManager3.getInstance().sendRequest(baseRequestJson);
        }
    }

    /**
     * Lazy holder: instance is created on the first getInstance call, not when AidSleepModel
     * loads.
     */
    private static class SingletonInstance {
        private static final AidSleepModel instance = new AidSleepModel();

        static AidSleepModel getInstance() {
            return instance;
        }
    }

    /**
     * Only the WifiArchMode value counts as Wi-Fi. Every other mode takes the Bluetooth path.
     */
    public static boolean isWifiArchMode() {
        return DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode;
    }


}
