/*
 * Checks whether the connected Wi-Fi device has an update offered by the server, keeps the answer
 * in the shared canUpdate flag and broadcasts it as a ScreenRefreshEvent so screens can show or
 * hide the update state. checkUpdate only asks "Device/GetUpdateInfo" in Wi-Fi arch mode with a
 * logged-in account and a connected Wi-Fi device; otherwise it reports no update. startUpdate
 * wraps that check with an optional loading dialog and then an UpdateDialog whose confirm button
 * calls sendNotifyUpdate to post "Device/NotifyUpdate". The busy flag on the single instance stops
 * overlapping startUpdate runs and is cleared by the dialog buttons or when no update is offered.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.event.ScreenRefreshEvent;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;
import com.dormetec.Dormetec.utils.ResourceUtils;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.request.device.DeviceGetUpdateInfoRequest;
import com.dormetec.Dormetec.http.response.device.DeviceGetUpdateInfoResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;
import com.dormetec.Dormetec.view.custom.dialog.UpdateDialog;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

import com.dormetec.Dormetec.utils.AccountManager;

public class WifiDeviceUpdateModel {
    /**
     * Lazily created singleton; because canUpdate and busy live on it, every caller shares the
     * same update state.
     */
    static WifiDeviceUpdateModel instance;
    private String tag = getClass().getSimpleName();
    /**
     * Becomes true only when the server returns canUpdate == 1 or the user cancels the update
     * dialog.
     */
    private boolean canUpdate;
    /**
     * Set while a startUpdate run waits on the check or the update dialog, so a second call
     * finishes at once instead of stacking dialogs.
     */
    private boolean busy;
    /**
     * Loading dialog of the current startUpdate run, dismissed and cleared in the check callback.
     */
    private TimeBoxDialog dialog;

    public static synchronized WifiDeviceUpdateModel getInstance() {
        if (instance == null) {
            instance = new WifiDeviceUpdateModel();
        }
        return instance;
    }

    /**
     * Clears the flag and tells screens to drop the update indicator before asking the server to
     * start the update; the response is ignored and only errors are logged, so the info dialog
     * appears without waiting for the request.
     */
    private void sendNotifyUpdate(Context context) {
        canUpdate = false;
        EventBusUtils.post(new ScreenRefreshEvent(false));
        DeviceGetUpdateInfoRequest request = new DeviceGetUpdateInfoRequest();
        // Test mode sends flag 1, otherwise 0, matching the flag checkUpdate uses.
        request.setTestFlag(PreferenceUtil.isTestMode() ? 1 : 0);
        BaseParams.postRx("Device/NotifyUpdate", request, BaseResponseJson.class).subscribe(response -> {
        }, e -> LogUtils.logDebug(tag, "NotifyUpdate error " + e));
        new TimeBoxDialog(context).builder().setMsg(ResourceUtils.getStringRes(R.string.wifi_device_update_model_msg)).setPositiveButton(ResourceUtils.getStringRes(R.string.wifi_channel_subscribe_fragment_positive_button), null).show();
    }

    /**
     * Every branch posts one ScreenRefreshEvent and calls onVersion once: with the server's
     * version on success, with null on an error or when the preconditions fail.
     */
    public void checkUpdate(Context context, IUpdateCallback updateCallback) {
        if (DeviceFunction.WifiBlueArchEnum.getMode() == DeviceFunction.WifiBlueArchEnum.WifiArchMode
                && AccountManager.getInstance().isLoggedIn() && AccountManager.getInstance().isWifiDeviceConnected()) {
            DeviceGetUpdateInfoRequest request = new DeviceGetUpdateInfoRequest();
            boolean hasForceUpdate = PreferenceUtil.isTestMode();
            request.setTestFlag(hasForceUpdate ? 1 : 0);
            request.setLanguage(CommonUtil.getLanguage2(context));
            LogUtils.logDebug(tag, "开始wifi设备升级 " + request.getTestFlag());
            // Results are observed on the main thread because the callback goes on to dismiss and
            // show dialogs.
            BaseParams.postRx("Device/GetUpdateInfo", request, DeviceGetUpdateInfoResponse.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<DeviceGetUpdateInfoResponse>() {
                        @Override
                        public void accept(DeviceGetUpdateInfoResponse response) {
                            LogUtils.logDebug(tag, "Wifi设备升级信息 " + response.getCanUpdate() + " " + response.getVersion());
                            // Only the value 1 counts as updatable; 0 or any other value leaves
                            // canUpdate false.
                            canUpdate = response.getCanUpdate() == 1;
                            EventBusUtils.post(new ScreenRefreshEvent(canUpdate));
                            if (updateCallback != null) {
                                updateCallback.onVersion(response.getVersion());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                            // A failed request is treated as no update so the caller still gets
                            // its callback and can continue.
                            canUpdate = false;
                            EventBusUtils.post(new ScreenRefreshEvent(canUpdate));
                            if (updateCallback != null) {
                                updateCallback.onVersion(null);
                            }
                        }
                    });
        } else {
            canUpdate = false;
            EventBusUtils.post(new ScreenRefreshEvent(canUpdate));
            if (updateCallback != null) {
                updateCallback.onVersion(null);
            }
        }
    }

    public boolean isCanUpdate() {
        return canUpdate;
    }

    /**
     * callback.onComplete runs once the run has ended through the dialog buttons or with no
     * update, or right away if a run is already busy.
     */
    public void startUpdate(Context context, boolean showDialog, IUpdateDialogCallback callback) {
        // A check is already running
        if (busy) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }
        busy = true;

        if (showDialog) {
            // Created through a main-thread Observable so the dialog is built on the UI thread; it
            // therefore may not exist yet when the check returns, hence the null test below.
            Observable.just(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(integer -> {
                        dialog = new TimeBoxDialog(context).builder().setBackgroundDark(false).setLoading("").setLoadingTimeoutTime(3000).show();
                    });
        }

        // The version string from checkUpdate becomes the message text of the update dialog.
        checkUpdate(context, version -> {
            if (showDialog && dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
            if (canUpdate) {
                UpdateDialog updateDialog = new UpdateDialog();
                updateDialog.title = ResourceUtils.getStringRes(R.string.wifi_device_update_model_title);
                updateDialog.msg = version;
                updateDialog.showMiddleButton = false;
                updateDialog.okText = ResourceUtils.getStringRes(R.string.wifi_device_update_model_ok_text);
                updateDialog.cancelText = ResourceUtils.getStringRes(R.string.voice_message_wifi_setting_fragment_negative_button);
                updateDialog.okClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // busy is released before onComplete so whatever the callback starts can
                        // run startUpdate again.
                        canUpdate = false;
                        EventBusUtils.post(new ScreenRefreshEvent(canUpdate));
                        sendNotifyUpdate(context);
                        busy = false;
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                };
                updateDialog.cancelClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancelling keeps canUpdate true so screens still show that an update is
                        // available.
                        canUpdate = true;
                        EventBusUtils.post(new ScreenRefreshEvent(canUpdate));
                        busy = false;
                        if (callback != null) {
                            callback.onComplete();
                        }
                    }
                };
                // Shown on the top activity, which must be a FragmentActivity for this cast to
                // succeed.
                updateDialog.show(((FragmentActivity) GlobalApplication.getInstance().getTopActivity()).getSupportFragmentManager(), "WiFiUpdateDialog");
            } else {
                // No update offered: release busy and let the caller continue.
                busy = false;
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public interface IUpdateDialogCallback {
        void onComplete();
    }

    public interface IUpdateCallback {
        void onVersion(String v);
    }
}
