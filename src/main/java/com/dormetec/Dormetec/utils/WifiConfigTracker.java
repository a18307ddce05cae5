package com.dormetec.Dormetec.utils;

import android.content.Context;

import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

/**
 * Records one Wi-Fi setup attempt (device type, network, steps, progress, result) in the app log.
 * The remote log service that took these reports is not part of the app, so they stay local.
 */
public class WifiConfigTracker {
    private static final String TAG = "WifiConfigTracker";
    private boolean tracking;
    private String deviceType = "";
    private String ssid = "";
    private long startTime;

    public void startTracking(Context context, DeviceFunction.DeviceTypeEnum type) {
        tracking = true;
        deviceType = String.valueOf(type);
        startTime = System.currentTimeMillis();
        report("start", "");
    }

    public void saveCredentials(String name, String password) {
        // Only the network name is recorded, never the password.
        ssid = name;
        report("credentials", "ssid=" + name);
    }

    public void reportProgress(int progress) {
        report("progress", progress + "%");
    }

    public void reportStep(int progressTarget, int progress) {
        report("step", "target=" + progressTarget + " progress=" + progress);
    }

    public void reportConnected() {
        report("connected", "");
    }

    public void reportError(String code, String message, int progress, int progressTarget) {
        report("error", code + " " + message + " progress=" + progress + "/" + progressTarget);
    }

    public void reportClose(int progress, int progressTarget) {
        report("close", "progress=" + progress + "/" + progressTarget);
    }

    public void release() {
        report("release", "");
        tracking = false;
    }

    private void report(String event, String detail) {
        if (tracking) {
            LogUtils.logInfo(TAG, deviceType + " " + ssid + " +" + (System.currentTimeMillis() - startTime) + "ms " + event + " " + detail);
        }
    }
}
