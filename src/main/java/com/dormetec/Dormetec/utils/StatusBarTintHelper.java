package com.dormetec.Dormetec.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Colours the area under a translucent status bar (KitKat, which has no status bar colour) with a
 * view of the bar's height laid over the top of the window.
 */
public class StatusBarTintHelper {

    private final View tintView;

    public StatusBarTintHelper(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        tintView = new View(activity);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                WindowUtil.getStatusBarHeight(activity), Gravity.TOP);
        tintView.setVisibility(View.GONE);
        decor.addView(tintView, params);
    }

    public void setTintEnabled(boolean enabled) {
        tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setTintColor(int color) {
        tintView.setBackgroundColor(color);
    }
}
