/*
 * Holds at most one horizontal progress dialog on a 0 to 100 scale that the user cannot cancel.
 * show first dismisses any previous dialog and shows nothing for a null or finishing activity.
 * setProgress is ignored while no dialog exists, and dismiss drops the reference so isShowing
 * turns false.
 */
package com.dormetec.Dormetec.view.fragment.light.model;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress dialog of a picture upload to the device, 0 to 100 percent.
 */
public class AlbumCache {
    private ProgressDialog dialog;

    public void show(Activity activity) {
        dismiss();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMax(100);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void setProgress(int percent) {
        if (dialog != null) {
            dialog.setProgress(percent);
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
