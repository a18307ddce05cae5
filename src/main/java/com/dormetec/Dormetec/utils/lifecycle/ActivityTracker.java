/*
 * Registered as Application lifecycle callbacks, it keeps a static reference to the last started
 * activity and a background flag that isInBackground exposes. Start and resume clear the flag.
 * Pause and stop set it only for that last started activity, so stopping an activity that another
 * has already replaced leaves it alone. While a login token is present, it also stamps resume and
 * HomeActivity-stop times on TtackModel.
 */
package com.dormetec.Dormetec.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.view.activity.HomeActivity;
import com.dormetec.Dormetec.view.fragment.home.TtackModel;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Written only in onActivityStarted and compared by reference in pause and stop.
     */
    static Activity currentActivity;
    static boolean inBackground;
    private static String TAG = "ActivityCallbacks";

    public static boolean isInBackground() {
        return inBackground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        LogUtils.logInfo(TAG, "onActivityDestroyed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) {
            LogUtils.logDebug(TAG, "onActivityPaused");
            inBackground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The resume time is stamped for every activity, not just HomeActivity, and only when the
        // token is non-empty.
        if (!TextUtils.isEmpty(GlobalApplication.getInstance().getToken())) {
            TtackModel.getInstance().setResumeTime(System.currentTimeMillis());
        }
        LogUtils.logDebug(TAG, "onActivityResumed");
        inBackground = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        GlobalApplication.getInstance().setTopActivity(activity);
        LogUtils.logDebug(TAG, "onActivityStarted");
        currentActivity = activity;
        inBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (currentActivity == activity) {
            LogUtils.logDebug(TAG, "onActivityStopped");
            inBackground = true;
        }
        // Matching by exact class name means only HomeActivity itself stamps the pause time, not a
        // subclass.
        if (activity.getClass().getName().equals(HomeActivity.class.getName())) {
            LogUtils.logDebug(TAG, "onActivityStopped");
            if (!TextUtils.isEmpty(GlobalApplication.getInstance().getToken())) {
                TtackModel.getInstance().setPauseTime(System.currentTimeMillis());
            }
        }
    }
}
