/*
 * Asks for runtime permissions through a PermissionDelegate and runs one PermissionCallback once
 * they are all granted. requestPermissions stores the callback and permission list, builds a
 * rationale text from each permission's description, then either runs the callback at once if the
 * context already holds every permission or hands the request to the delegate. As a ResultCallback
 * bound to the delegate in the constructor, onFinish runs the callback, onResult shows the
 * rationale for denied permissions and onError only logs. A timestamp shared by both success paths
 * drops any callback run within 300 ms of the previous one.
 */
package com.dormetec.Dormetec.utils.permission;

import android.Manifest;
import android.content.Context;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.PermissionHelper;
import com.dormetec.Dormetec.utils.ResourceUtils;
import com.dormetec.Dormetec.utils.lifecycle.ResultCallback;

import java.util.List;

public class PermissionRequester implements ResultCallback {
    private PermissionDelegate delegate;
    private Context context;
    private String rationaleMessage;
    private String tag = PermissionRequester.class.getSimpleName();
    private String[] permissions;
    /**
     * Stays -1 until requestPermissions sets 8816, so retryPermissions ignores any code that
     * differs from the stored one.
     */
    protected int requestCode = -1;

    private PermissionCallback callback;
    /**
     * Time of the last callback run, read and written under the object's lock by onFinish and by
     * the already-granted path of requestPermissions. Example: a run at 1000 ms followed by
     * another attempt at 1200 ms gives 200, not above 300, so the second is only logged.
     */
    private long lastCallbackTime = 0;

    public PermissionRequester(Context activity) {
        delegate = new PermissionDelegate();
        this.context = activity;

        delegate.bindRequester(this);
    }

    @Override
    public void onResult(int requestCode, List<String> deniedPermissions, Object source) {
        LogUtils.logDebug(tag, "拒绝申请权限");
//拒绝同意
        if (delegate != null) {
            // The null check matters because release() clears the delegate; after that a denial
            // shows no rationale.
            delegate.showRationale(source, rationaleMessage, R.string.popup_delete, R.string.action_back,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Pressing this button turns back navigation off through
                            // FragmentUtils.
                            FragmentUtils.setBackEnabled(false);
                        }
                    }, deniedPermissions);
        }
    }

    @Override
    public void onFinish() {
        LogUtils.logDebug(tag, "同意所有权限");
//全部同意
        synchronized (this) {
            // Same lock and 300 ms rule as requestPermissions, so the check and the timestamp
            // update cannot interleave between the two paths.
            if (callback != null && System.currentTimeMillis() - lastCallbackTime > 300) {
                LogUtils.logDebug(tag, "superPermission 执行");
                lastCallbackTime = System.currentTimeMillis();
                callback.superPermission();
            } else {
                LogUtils.logDebug(tag, "superPermission  不跑了");
            }
        }
    }

    @Override
    public void onError(int requestCode, List<String> deniedPermissions) {
        // Partial grants never reach the callback.
        LogUtils.logDebug(tag, "同意了部分权限 ，onPermissionsGranted");
    }

    public interface PermissionCallback {
        void superPermission();
    }

    public void requestStoragePermissions(PermissionCallback callback, Fragment target) {
        requestPermissions(callback, target, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    public void requestPermissions(PermissionCallback callback, Fragment target, String[] permissions) {
        this.callback = callback;
        this.requestCode = 8816;
        this.permissions = permissions;
        String permissionDescription = null;
        // Each description is followed by one space, so two permissions give "A B " before the
        // newline.
        for (int i = 0; i < permissions.length; i++) {
            permissionDescription = (permissionDescription == null ? "" : permissionDescription) + PermissionHelper.getInstance().getPermissionDescription(permissions[i]) + " ";
        }
        rationaleMessage =
                ResourceUtils.getStringRes(R.string.permission_requester) +
                        permissionDescription + "\n" +
                        ResourceUtils.getStringRes(R.string.permission_used_only_to_achieve) + "\n" +
                        ResourceUtils.getStringRes(R.string.permission_to_reset);

        delegate.prepare(8816);
        if (delegate.hasPermissions(context, permissions)) {
            synchronized (this) {
                if (this.callback != null && System.currentTimeMillis() - lastCallbackTime > 300) {
                    LogUtils.logDebug(tag, "superPermission 执行");
                    lastCallbackTime = System.currentTimeMillis();
                    this.callback.superPermission();
                } else {
                    LogUtils.logDebug(tag, "superPermission  不跑了");
                }
            }
        } else {
            // Not yet granted: the callback waits until the delegate's outcome reaches onFinish.
            delegate.requestPermissions(target, rationaleMessage, 8816, permissions);
        }
    }

    public void retryPermissions(Fragment fragment, int requestCode) {
        if (this.requestCode == requestCode) {
            // Reuses the callback and permissions stored by the last request.
            requestPermissions(callback, fragment, permissions);
        }
    }

    public void release() {
        delegate = null;
    }

    public void onRequestPermissionsResult(int[] grantResults, Fragment target) {
        // Passes the stored requestCode and permissions, so a requestPermissions call must come
        // first.
        delegate.onRequestResult(requestCode, permissions, grantResults, target);
    }
}
