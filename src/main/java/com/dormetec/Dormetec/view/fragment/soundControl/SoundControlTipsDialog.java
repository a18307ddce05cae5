/*
 * Shows the sound-control tips dialog, 85% of screen width with a white 10dp rounded background.
 * Only its close button can dismiss it. When stopOnDismiss is set, closing it also calls
 * FragmentUtils.setBackEnabled(false).
 */
package com.dormetec.Dormetec.view.fragment.soundControl;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.FragmentUtils;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.main_tab_sound_control_tips_view)
public class SoundControlTipsDialog extends BaseDialogFragment {

    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    /**
     * Set by the caller before show; SoundControlFragment passes true only for a failed mic state.
     */
    private boolean stopOnDismiss;

    @Override
    protected void initView() {
    }

    @Event(R.id.tv_close)
    private void onClick(View view) {
        dismissAllowingStateLoss();
        if (stopOnDismiss)
            FragmentUtils.setBackEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Back presses and outside touches are blocked, leaving the close button as the only way
        // out.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Example: a 1080px-wide screen gives a 918px dialog.
        layoutParams.width = (int) (WindowUtil.getScreenWidth() * 0.85);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), 10.0f));
        backgroundDrawable.setColor(Color.WHITE);
        window.setBackgroundDrawable(backgroundDrawable);
    }

    public void setStopOnDismiss(boolean stopOnDismiss) {
        this.stopOnDismiss = stopOnDismiss;
    }
}
