package com.dormetec.Dormetec.view.fragment.designNew.view;

import androidx.appcompat.app.AppCompatActivity;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ToastUtil;

/**
 * The hint that tells how the gradient tool draws, shown the first time the tool is picked in a
 * run of the app, or every time when always is set.
 */
public class DesignGradientHint {

    private static boolean shown;

    public static void showHint(AppCompatActivity activity, boolean always) {
        if (activity == null || (shown && !always)) {
            return;
        }
        shown = true;
        ToastUtil.showToast(activity.getString(R.string.design_onclick_content));
    }
}
