package com.dormetec.Dormetec.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.notification.DormetecNotificationListenerService;
import com.dormetec.Dormetec.utils.permission.PermissionRequester;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.custom.TimeBoxDialog;

/**
 * Runtime permissions for any screen: a BaseFragment asks through its own PermissionRequester,
 * so that the system's answer comes back to the callback.
 */
public class PermissionHelper {

    private static final PermissionHelper INSTANCE = new PermissionHelper();

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(PermissionRequester.PermissionCallback callback, Fragment fragment, String[] permissions) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).checkPermission(callback, permissions);
        } else {
            new PermissionRequester(fragment.getActivity()).requestPermissions(callback, fragment, permissions);
        }
    }

    /** Bluetooth scanning and the Wi-Fi name both need the location permission; Android 12 adds the Bluetooth ones. */
    public void requestBluetoothPermission(PermissionRequester.PermissionCallback callback, Fragment fragment) {
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        requestPermissions(callback, fragment, permissions);
    }

    public boolean checkPermissions(String... permissions) {
        Context context = appContext();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** 0: no access to photos, 1: full access, 2: access to the photos the user picked (Android 14). */
    public int checkPhotoPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                return 1;
            }
            if (Build.VERSION.SDK_INT >= 34 && ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_VISUAL_USER_SELECTED") == PackageManager.PERMISSION_GRANTED) {
                return 2;
            }
            return 0;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ? 1 : 0;
    }

    /** Explains the missing access and offers the app's system settings. */
    public void showPermissionDialog(Activity activity, String message) {
        new TimeBoxDialog(activity).builder().setMsg(message)
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .setPositiveButton(activity.getString(R.string.confirm), v -> openAppSettings(activity)).show();
    }

    public void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Disables and enables the notification listener component, which makes the system bind it
     * again after the user granted notification access.
     */
    public void toggleNotificationListener(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, DormetecNotificationListenerService.class);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /** The words that tell the user what a permission is for, as the rationale dialog shows them. */
    public String getPermissionDescription(String permission) {
        Context context = appContext();
        try {
            PackageManager pm = context.getPackageManager();
            CharSequence label = pm.getPermissionInfo(permission, 0).loadLabel(pm);
            return label.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return permission.substring(permission.lastIndexOf('.') + 1);
        }
    }

    private static Context appContext() {
        return com.dormetec.Dormetec.GlobalApplication.getInstance();
    }
}
