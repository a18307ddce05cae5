/*
 * Shows an announcement dialog built from the dialog info response, then continues the chain. The
 * object must be a DialogGetInfoResponse. A one-item Observable observed on the Android main
 * thread moves the work there. The next handler runs right away when there is nothing to show;
 * otherwise it runs only after the dialog's close event fires.
 */
package com.dormetec.Dormetec.chain.steps;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.chain.ChainHandler;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.custom.AnnounceDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AnnounceHandler extends ChainHandler {
    @Override
    @SuppressLint("CheckResult")
    public void process(Object obj) {
        LogUtils.logDebug(tag, "公告弹出事件链");
        DialogGetInfoResponse dialogGetInfoResponse = (DialogGetInfoResponse) obj;
        // show the dialog on the main thread
        io.reactivex.Observable.just(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s -> {
                    // The dialog appears only when the return code is 0 and both the image id and
                    // the link URL are non-empty; anything else skips straight to the next
                    // handler.
                    if (dialogGetInfoResponse.getReturnCode() == 0
                            && !TextUtils.isEmpty(dialogGetInfoResponse.getAnnImageId())
                            && !TextUtils.isEmpty(dialogGetInfoResponse.getAnnLinkUrl())
                    ) {
                        // Saves the response's last announcement index, which DialogInfoHandler
                        // sends back as annLastIndex on the next request.
                        AppPrefs.setAnnounceLastIndex(dialogGetInfoResponse.getAnnLastIndex());

                        BaseActivity activity = dialogGetInfoResponse.activity;
                        LogUtils.logDebug(tag, "GetAnnounceEvent 广告 ");
                        AnnounceDialog announceDialog = new AnnounceDialog(activity, activity);
                        announceDialog.setImageId(dialogGetInfoResponse.getAnnImageId())
                                .setJumpWebUrl(dialogGetInfoResponse.getAnnLinkUrl())
                                .setCancelable(false)
                                .setEventClose(() -> {
                                    // Continuing only from the close callback keeps later dialogs
                                    // waiting until this non-cancelable one is dismissed.
                                    handle(obj);
                                })
                                .show();
                    } else {
                        handle(obj);
                    }
                });
    }
}
