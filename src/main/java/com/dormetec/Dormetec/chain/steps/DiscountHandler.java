/*
 * Shows a discount-coupon dialog when the response carries a discount image id. It reuses
 * AnnounceDialog with its discount jump instead of a web link. The dialog is not cancelable, so
 * the chain pauses until the close callback calls handle. A null or empty image id continues the
 * chain at once.
 */
package com.dormetec.Dormetec.chain.steps;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.chain.ChainCallback;
import com.dormetec.Dormetec.chain.ChainHandler;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.custom.AnnounceDialog;

public class DiscountHandler extends ChainHandler {
    @SuppressLint("CheckResult")
    @Override
    public void process(Object obj) {
        LogUtils.logDebug(tag, "获取打折券");
        DialogGetInfoResponse dialogGetInfoResponse = (DialogGetInfoResponse) obj;
        if (!TextUtils.isEmpty(dialogGetInfoResponse.getDiscountImageId())) {
            BaseActivity activity = dialogGetInfoResponse.activity;
            AnnounceDialog announceDialog = new AnnounceDialog(activity, activity);
            announceDialog.setImageId(dialogGetInfoResponse.getDiscountImageId())
                    .setJumpDiscount()
                    .setCancelable(false)
                    .setEventClose(new ChainCallback() {
                        @Override
                        public void onDone() {
                            handle(obj);
                        }
                    })
                    .show();
        } else {
            handle(obj);
        }
    }
}
