/*
 * Requests dialog data from the Dialog/GetInfo endpoint for the given activity. On success it runs
 * a nested chain of announcement, medal, discount, app-update and lottery handlers over the
 * response. The nested chain has no link back to this handler, so this handler's own next is
 * reached only when the request fails.
 */
package com.dormetec.Dormetec.chain.steps;

import android.annotation.SuppressLint;

import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.request.user.DialogGetInfoRequest;
import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.chain.ChainHandler;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.utils.CommonUtil;
import com.dormetec.Dormetec.view.activity.BaseActivity;

import io.reactivex.functions.Consumer;

public class DialogInfoHandler extends ChainHandler {
    /**
     * Builds a fresh nested chain for each response. The array order is the dialog order, and each
     * later step starts only when the earlier one calls handle.
     */
    private void runChain(DialogGetInfoResponse dialogGetInfoResponse) {
        AnnounceHandler announceHandler = new AnnounceHandler();
        MedalHandler medalHandler = new MedalHandler();
        DiscountHandler discountHandler = new DiscountHandler();
        AppUpdateHandler appUpdateHandler = new AppUpdateHandler();
        LotteryHandler lotteryHandler = new LotteryHandler();

        ChainHandler[] handlerList = {announceHandler, medalHandler, discountHandler, appUpdateHandler, lotteryHandler};

        // link each handler to the one after it
        for (int i = 1; i < handlerList.length; i++) {
            handlerList[i - 1].setNext(handlerList[i]);
        }
        handlerList[0].process(dialogGetInfoResponse);
    }

    @SuppressLint("CheckResult")
    @Override
    public void process(Object obj) {
        BaseActivity activity = (BaseActivity) obj;

        DialogGetInfoRequest request = new DialogGetInfoRequest();
        request.setIsAndroid(1);
        request.setLanguage(CommonUtil.getLanguage2(activity));
        request.setRegionId(CommonUtil.getRegionId());
        // Sends back the index that AnnounceHandler saved from the previous response.
        request.setAnnLastIndex(AppPrefs.getAnnounceLastIndex());

        BaseParams.postRx("Dialog/GetInfo", request, DialogGetInfoResponse.class)
                .subscribe(new Consumer<DialogGetInfoResponse>() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void accept(DialogGetInfoResponse dialogGetInfoResponse) throws Exception {
                        // Attaches the activity to the response because each nested handler reads
                        // it from there to build its dialog.
                        dialogGetInfoResponse.activity = activity;

                        runChain(dialogGetInfoResponse);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request skips the nested chain, and the activity goes to this
                        // handler's next, if one is set.
                        handle(obj);
                    }
                });
    }
}
