/*
 * Chooses the cover image for a play-plan clock entry and the file ID to store for it. setCover
 * resolves the clock type, looking it up in the cached clock list when the given type is not
 * positive. It then tries, in order: a special-type cover, the preview file ID, clearing the image
 * on LCD devices, and a type-33 cover for a positive ID with no type. If none apply, it clears the
 * image. The other helpers choose which stored image ID an entry keeps.
 */
package com.dormetec.Dormetec.view.fragment.myClock.playplan;

import android.text.TextUtils;

import com.dormetec.Dormetec.http.response.channel.wifi.ClockListItem;
import com.dormetec.Dormetec.utils.DeviceFunction.DeviceFunction;
import com.dormetec.Dormetec.view.custom.Pixel.StrokeImageView;
import com.dormetec.Dormetec.view.fragment.channelWifi.FiveLcdMyClockListCache;

/**
 * Centralized cover resolution for play plan lists (IDs and special clock types).
 */
public final class PlayPlanCoverHelper {
    private PlayPlanCoverHelper() {}

    public static void setCover(StrokeImageView imageView, int clockId, int clockType, String previewId) {
        if (imageView == null) {
            return;
        }
        int type = resolveCoverType(clockId, clockType);
        boolean isDial = DeviceFunction.getInstance().isLcdDevice;
        if (isSpecialCoverType(type)) {
            // The last argument is true only on non-LCD devices.
            imageView.setClockCoverImage(type, clockId, previewId, !isDial);
            return;
        }
        if (!TextUtils.isEmpty(previewId)) {
            imageView.setImageViewWithFileId(previewId);
            return;
        }
        if (isDial) {
            imageView.release();
            return;
        }
        // For example, with clockId 7, type 0 after lookup, no preview and a non-LCD device, the
        // cover is loaded as type 33. A non-positive ID clears the image instead.
        if (type <= 0 && clockId > 0) {
            imageView.setClockCoverImage(33, clockId, previewId);
        } else {
            imageView.release();
        }
    }

    public static boolean isSpecialCoverType(int type) {
        return type == 33 || type == 34;
    }

    private static int resolveCoverType(int clockId, int clockType) {
        // Since 33 and 34 are positive, this applies to any type at or below 0. An ID missing from
        // the cache gives type 0.
        if (!isSpecialCoverType(clockType) && clockType <= 0) {
            ClockListItem item = FiveLcdMyClockListCache.getInstance().findClockItem(clockId);
            if (item != null) {
                return item.getClockType();
            }
            return 0;
        }
        return clockType;
    }

    public static String getCoverFileId(int clockId, int clockType, String currentId) {
        // Type 0 keeps the current ID, with an empty string becoming null. Every other type is
        // resolved through the clock list cache.
        if (clockType == 0) {
            return TextUtils.isEmpty(currentId) ? null : currentId;
        }
        return FiveLcdMyClockListCache.resolvePreviewId(clockId, clockType, currentId);
    }

    public static String getItemCoverId(ClockListItem item, boolean isTimePlan) {
        if (item == null) {
            return null;
        }
        // Special types return null, because their cover is drawn from the type, not from a file.
        // Time plans and non-LCD devices use the pixel image ID, LCD date plans use the preview
        // ID, and an empty ID becomes null.
        if (isSpecialCoverType(item.getClockType())) {
            return null;
        }
        if (isTimePlan) {
            return TextUtils.isEmpty(item.getImagePixelId()) ? null : item.getImagePixelId();
        }
        if (DeviceFunction.getInstance().isLcdDevice) {
            return TextUtils.isEmpty(item.getPreviewImageId()) ? null : item.getPreviewImageId();
        }
        return TextUtils.isEmpty(item.getImagePixelId()) ? null : item.getImagePixelId();
    }
}
