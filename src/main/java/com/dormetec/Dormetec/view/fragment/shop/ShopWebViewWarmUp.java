/*
 * Creates one throwaway WebView on the main thread so the WebView engine is already loaded before
 * a shop page needs it. The work runs only in the app's main process. That is the process whose
 * name equals the package name, found through getProcessName. A volatile flag stops repeated
 * warm-ups once one has succeeded.
 */
package com.dormetec.Dormetec.view.fragment.shop;

import com.dormetec.Dormetec.utils.LogUtils;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.FileReader;

public final class ShopWebViewWarmUp {
    private static final String TAG = "ShopWebViewWarmUp";
    /**
     * Set only after a warm-up succeeds, and read from any thread. A failed attempt leaves it
     * false, so a later warmUp call tries again.
     */
    private static volatile boolean warmedUp;

    private ShopWebViewWarmUp() {
    }

    public static void warmUp(Context context) {
        if (warmedUp || context == null) {
            return;
        }
        // Secondary processes have names that differ from the package name, such as the package
        // name with ":push" added, so they skip the warm-up. A null process name is skipped too.
        if (!isCurrentProcess(context)) {
            LogUtils.logDebug(TAG, "skip warm-up in process: " + getProcessName());
            return;
        }
        // Only the application context goes into the posted task, so it never holds on to an
        // Activity.
        Context applicationContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked again on the main thread because several warmUp calls can each post a task
            // before the first one runs.
            if (warmedUp || !isCurrentProcess(applicationContext)) {
                return;
            }
            try {
                WebView warmupView = new WebView(applicationContext);
                ShopWebHelper.applySettings(warmupView);
                warmupView.loadUrl("about:blank");
                // Destroyed at once, because creating it is enough to load the engine.
                warmupView.destroy();
                warmedUp = true;
                LogUtils.logDebug(TAG, "WebView warm-up completed");
            } catch (Exception e) {
                LogUtils.logError(TAG, "WebView warm-up failed: " + e.getMessage());
            }
        });
    }

    private static boolean isCurrentProcess(Context context) {
        String procName = getProcessName();
        return procName != null && procName.equals(context.getPackageName());
    }

    private static String getProcessName() {
        // Android P and later expose the name directly. Older versions read /proc/self/cmdline,
        // where trim() removes the NUL padding because it strips every char at or below a space.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
            String procName = reader.readLine();
            return procName == null ? null : procName.trim();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ignored) {
            }
        }
    }
}
