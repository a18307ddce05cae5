/*
 * Keeps one process-wide "storage full" flag and forwards storage status responses to the event
 * bus, posting a full report at most once a minute. request() picks the transport: in
 * BlueHighPixelArch mode it sends a Bluetooth command, otherwise it posts to
 * "Device/GetStorageStatus" and passes the response to notifyStorageStatus. The flag starts as
 * unknown, so isStorageFullCached answers false until a response arrives, and clearCache returns
 * it to that state.
 */
package com.dormetec.Dormetec.http.device;

import com.dormetec.Dormetec.utils.EventBusUtils;
import com.dormetec.Dormetec.utils.LogUtils;

import com.dormetec.Dormetec.bluetooth.BluetoothCommandHelper;
import com.dormetec.Dormetec.http.BaseParams;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.device.DeviceGetStorageStatusResponse;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;

public final class DeviceStorageStatusHelper {
    private static final String TAG = "DeviceStorageStatusHelper";
    private static final long FULL_EVENT_INTERVAL_MS = 60_000L;

    /**
     * -1 means no status is known yet; updateCachedFull only ever stores 0 or 1, so -1 comes back
     * only through clearCache.
     */
    private static volatile int cachedFull = -1;
    private static volatile long lastFullPostedAt = 0L;

    private DeviceStorageStatusHelper() {
    }

    public static void clearCache() {
        cachedFull = -1;
        lastFullPostedAt = 0L;
    }

    public static boolean isStorageFullCached() {
        if (!isSupported()) {
            return false;
        }
        return cachedFull == 1;
    }

    private static boolean isSupported() {
        return DeviceFunction.getInstance().supportStorageStatus;
    }

    public static void notifyStorageStatus(DeviceGetStorageStatusResponse rsp) {
        if (rsp == null) {
            return;
        }
        // The cache is updated before the throttle check, so a suppressed event still records the
        // full state. For example, full at t=0 is posted, full at t=30s is skipped but keeps the
        // cache at 1, and full at t=61s is posted again.
        updateCachedFull(rsp.getFull());
        // 容量满：60s 内只触发一次
        if (rsp.getFull() == 1) {
            long now = System.currentTimeMillis();
            if (now - lastFullPostedAt < FULL_EVENT_INTERVAL_MS) {
                LogUtils.logDebug(TAG, "skip full storage event within 1 min");
                return;
            }
            lastFullPostedAt = now;
        } else {
            // 未满：重置计时
            lastFullPostedAt = 0L;
        }
        EventBusUtils.post(rsp);
    }

    public static void request() {
        if (!isSupported()) {
            // Unsupported devices are recorded as not full; isStorageFullCached already answers
            // false for them on its own.
            cachedFull = 0;
            return;
        }
        if (DeviceFunction.UiArchEnum.getMode() == DeviceFunction.UiArchEnum.BlueHighPixelArch) {
            BluetoothCommandHelper.requestStorageStatus();
            return;
        }
        BaseParams.postRx(
                "Device/GetStorageStatus",
                new BaseRequestJson(),
                DeviceGetStorageStatusResponse.class
        ).subscribe(rsp -> notifyStorageStatus(rsp), err -> {
            // MqttResponseThrowable errors are ignored here; every other failure is logged.
            if (!(err instanceof BaseParams.MqttResponseThrowable)) {
                LogUtils.logError(TAG, "request storage status failed", err);
            }
        });
    }

    public static void updateCachedFull(int full) {
        // Any value other than 1, such as 2 or -1, is stored as 0 (not full).
        cachedFull = full == 1 ? 1 : 0;
    }
}
