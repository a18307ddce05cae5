/*
 * Shows the lottery dialog only when AppPrefs.isLotteryShown() is true, the response's lottery
 * count is above 0 and it has an image file id. Otherwise the chain moves on at once. When the
 * dialog is shown, the chain resumes from its done callback.
 */
package com.dormetec.Dormetec.chain.steps;

import android.text.TextUtils;

import com.dormetec.Dormetec.http.response.user.DialogGetInfoResponse;
import com.dormetec.Dormetec.chain.ChainCallback;
import com.dormetec.Dormetec.chain.ChainHandler;
import com.dormetec.Dormetec.utils.AppPrefs;
import com.dormetec.Dormetec.view.custom.dialog.LotteryShowDialog;

public class LotteryHandler extends ChainHandler {
    @Override
    public void process(Object obj) {
        DialogGetInfoResponse dialogGetInfoResponse = (DialogGetInfoResponse) obj;
        // Example: flag true, count 0 and any image id gives 0 <= 0, so the handler goes straight
        // to handle.
        if(!AppPrefs.isLotteryShown()
                || dialogGetInfoResponse.getLotteryCnt() <= 0
                || TextUtils.isEmpty(dialogGetInfoResponse.getLotteryImageFileId())) {
            handle(obj);
        } else {
            LotteryShowDialog.showDialog(dialogGetInfoResponse.activity, dialogGetInfoResponse.getLotteryImageFileId(),
                    new ChainCallback() {
                        @Override
                        public void onDone() {
                            handle(obj);
                        }
                    });
        }
    }
}
