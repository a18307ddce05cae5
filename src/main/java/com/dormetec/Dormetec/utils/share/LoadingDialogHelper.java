/*
 * Holds one loading dialog reference, and every method is synchronized so calls from different
 * threads see a consistent reference.
 */
package com.dormetec.Dormetec.utils.share;

import android.content.Context;

import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

public class LoadingDialogHelper {

    TimeBoxDialog dialog = null;

    public synchronized void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Once the reference is null, isLoading returns false and updateProgress does nothing.
        dialog = null;
    }

    public synchronized boolean isLoading() {
        return dialog != null;
    }

    public synchronized void updateProgress(int prog) {
        if (dialog != null) {
            // A value of 42 is shown as "42%".
            dialog.setLoading(prog + "%");
        }
    }

    public synchronized void showLoading(Context context) {
        dialog = new TimeBoxDialog(context).builder()
                .setLoadingTimeoutTime(0)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setLoading("");
        dialog.show();
    }
}
