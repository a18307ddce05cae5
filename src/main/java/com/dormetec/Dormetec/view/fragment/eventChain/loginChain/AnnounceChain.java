/*
 * Handler that shows an announcement dialog built from a DialogGetInfoResponse. It relies on the
 * response carrying the activity the dialog is shown on. The same response goes to the next link
 * after the dialog closes. When there is no usable announcement, it goes on at once.
 */
package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import android.text.TextUtils;

import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;
import com.dormetec.Dormetec.view.fragment.eventChain.IEventClose;
import com.dormetec.Dormetec.view.fragment.eventChain.view.AnnounceDialog;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Consumer;

public class AnnounceChain extends EventChainHandle {
    @Override
    public void handle(final Object data) {
        LogUtils.logDebug(this.chainName, "公告弹出事件链");
        final DialogGetInfoResponse response = (DialogGetInfoResponse) data;
        // The work is moved to the Android main thread, so the dialog is built and shown on the UI
        // thread whatever thread handle runs on.
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer num) {
                // A nonzero return code, an empty image id or an empty link skips the dialog and
                // continues the chain immediately.
                if (response.getReturnCode() != 0 || TextUtils.isEmpty(response.getAnnImageId()) || TextUtils.isEmpty(response.getAnnLinkUrl())) {
                    AnnounceChain.this.passToNext(data);
                    return;
                }
                // The index is stored before the dialog shows. DialogInfoChain sends it back as
                // annLastIndex on the next Dialog/GetInfo request.
                PreferenceUtil.setAnnLastIndex(response.getAnnLastIndex());
                BaseActivity activity = response.activity;
                LogUtils.logDebug(AnnounceChain.this.chainName, "GetAnnounceEvent 广告 ");
                // The dialog is non-cancelable, so the chain resumes only through the close
                // listener.
                new AnnounceDialog(activity, activity).setImageUrl(response.getAnnImageId()).setActionText(response.getAnnLinkUrl()).setCancelable(false).setCloseListener(new IEventClose() {
                    @Override
                    public void onClose() {
                        AnnounceChain.this.passToNext(data);
                    }
                }).show();
            }
        });
    }
}
