/*
 * Handles one runtime-permission request at a time. The code given to prepare or
 * requestPermissions is kept, and the fragment asks the system. onRequestResult, fed the
 * fragment's result, sorts the permissions into granted and denied and calls the bound requester.
 * Results carrying another request code, or arriving with no requester bound, are dropped.
 * showRationale stands apart: its dialog sends the user to the app's system settings page.
 */
package com.dormetec.Dormetec.utils.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.utils.lifecycle.ResultCallback;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for permissions on behalf of a PermissionRequester and reports the answer to
 * it: onFinish when all are granted, onResult with the denied ones otherwise (after onError when
 * some were granted).
 */
public class PermissionDelegate {

    private ResultCallback requester;
    /**
     * The code the next result must carry; the last call to prepare or requestPermissions sets it.
     */
    private int requestCode;

    public void bindRequester(ResultCallback requester) {
        this.requester = requester;
    }

    public void prepare(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * True only when every listed permission is granted; an empty array gives true.
     */
    public boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Records the code before asking, so the result that comes back through the fragment is
     * matched.
     */
    public void requestPermissions(Fragment target, String rationale, int requestCode, String[] permissions) {
        this.requestCode = requestCode;
        target.requestPermissions(permissions, requestCode);
    }

    public void onRequestResult(int requestCode, String[] permissions, int[] grantResults, Object target) {
        if (requester == null || requestCode != this.requestCode || permissions == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching entry in grantResults counts as denied, as when the
            // system returns empty arrays for an interrupted request.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            requester.onFinish();
            return;
        }
        // Example: two permissions asked and one denied; onError gets that one, then onResult gets
        // it too. When all are denied, only onResult is called.
        if (denied.size() < permissions.length) {
            requester.onError(requestCode, denied);
        }
        requester.onResult(requestCode, denied, target);
    }

    /**
     * Explains why the denied permissions are needed; the positive button opens the app's system
     * settings, the negative one runs negativeListener.
     */
    public void showRationale(Object source, String message, int positiveRes, int negativeRes,
                              View.OnClickListener negativeListener, List<String> deniedPermissions) {
        // Needs a fragment that is still attached, since the dialog and the settings intent use
        // its context.
        if (!(source instanceof Fragment) || ((Fragment) source).getContext() == null) {
            return;
        }
        Context context = ((Fragment) source).getContext();
        new TimeBoxDialog(context).builder().setMsg(message)
                .setNegativeButton(context.getString(negativeRes), negativeListener)
                .setPositiveButton(context.getString(positiveRes), v -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null));
                    // Lets startActivity work even when the context is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }).show();
    }
}
