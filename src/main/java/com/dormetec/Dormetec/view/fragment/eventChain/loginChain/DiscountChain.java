/*
 * Handler that shows a voucher image dialog when the DialogGetInfoResponse has a discount image
 * id. The same response is passed on once the dialog closes, or at once when the id is empty. The
 * dialog uses the activity stored on the response.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.LogUtils;

import android.text.TextUtils;

import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;
import com.dormetec.Dormetec.view.fragment.eventChain.IEventClose;
import com.dormetec.Dormetec.view.fragment.eventChain.view.AnnounceDialog;

public class DiscountChain extends EventChainHandle {
    @Override
    public void handle(final Object data) {
        LogUtils.logDebug(this.chainName, "获取打折券");
        DialogGetInfoResponse response = (DialogGetInfoResponse) data;
        if (!TextUtils.isEmpty(response.getDiscountImageId())) {
            BaseActivity activity = response.activity;
            // The voucher dialog differs from the announcement dialog: it sets no link text and
            // enables the voucher-open action on click instead. Being non-cancelable, it resumes
            // the chain only through its close listener.
            new AnnounceDialog(activity, activity).setImageUrl(response.getDiscountImageId()).enableOpenVoucherOnClick().setCancelable(false).setCloseListener(new IEventClose() {
                @Override
                public void onClose() {
                    DiscountChain.this.passToNext(data);
                }
            }).show();
            return;
        }
        passToNext(data);
    }
}
