package com.dormetec.Dormetec.utils;

import android.os.Build;

/**
 * Tells Huawei's EMUI apart from other systems, whose immersive mode differs.
 */
public class EmuiDetector {

    public static boolean isEmui() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
