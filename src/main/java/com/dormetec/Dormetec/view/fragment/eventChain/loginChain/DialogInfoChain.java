package com.dormetec.Dormetec.view.fragment.eventChain.loginChain;

import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.utils.PreferenceUtil;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.user.DialogGetInfoRequest;
import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.view.activity.BaseActivity;
import com.dormetec.Dormetec.view.fragment.eventChain.EventChainHandle;

import io.reactivex.functions.Consumer;

public class DialogInfoChain extends EventChainHandle {
    /**
     * Order matters: the announcement, then the new medal, then the voucher offer, then the app
     * update, each started only when the one before passes on. This inner chain is not linked to
     * this handler's next.
     */
    private void runChain(DialogGetInfoResponse response) {
        EventChainHandle[] handles = {new AnnounceChain(), new MedalGetNewChain(), new DiscountChain(), new AppUpdateChain()};
        // link each handler to the one after it, then start at the first
        for (int i = 1; i < handles.length; i++) {
            handles[i - 1].setNext(handles[i]);
        }
        handles[0].handle(response);
    }

    @Override
    public void handle(final Object data) {
        final BaseActivity activity = (BaseActivity) data;
        DialogGetInfoRequest request = new DialogGetInfoRequest();
        request.setIsAndroid(1);
        request.setLanguage(CommonUtil.getLanguage2(activity));
        request.setRegionId(CommonUtil.getRegionId());
        request.setAnnLastIndex(PreferenceUtil.getAnnLastIndex());
        // A failed request skips all four dialogs and continues the outer chain.
        BaseParams.postRx("Dialog/GetInfo", request, DialogGetInfoResponse.class).subscribe(new Consumer<DialogGetInfoResponse>() {
            @Override
            public void accept(DialogGetInfoResponse dialogGetInfoResponse) {
                // The response carries the activity so the dialog handlers can show on it.
                dialogGetInfoResponse.activity = activity;
                DialogInfoChain.this.runChain(dialogGetInfoResponse);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) {
                DialogInfoChain.this.passToNext(data);
            }
        });
    }
}
