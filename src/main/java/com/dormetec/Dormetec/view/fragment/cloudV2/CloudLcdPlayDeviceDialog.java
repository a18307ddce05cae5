/*
 * Shows a centered dialog whose only action is closing. It draws a white rounded card around a
 * transparent inner frame with a grey outline. In onStart it sets the window to 80% of the screen
 * width over a dark background, and tapping tv_close dismisses it.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2;

import com.dormetec.Dormetec.utils.DensityUtil2;
import com.dormetec.Dormetec.utils.WindowUtil;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * xUtils inflates this layout and injects both fields in onCreateView, before initView uses them.
 */
@ContentView(R.layout.fragment_cloud_lcd_play_device_dialog)
public class CloudLcdPlayDeviceDialog extends DialogFragment {
    @ViewInject(R.id.cl_bg_layout)
    ConstraintLayout cl_bg_layout;
    @ViewInject(R.id.cl_root_layout)
    ConstraintLayout cl_root_layout;

    /**
     * The outer card uses a 15 dp radius, and the inner frame a 12 dp radius with a 1 dp grey
     * stroke. All sizes are converted from dp to pixels for the current context.
     */
    private void initView() {
        GradientDrawable drawable = new GradientDrawable();
        float corner = DensityUtil2.dp2px(getContext(), 15.0f);
        drawable.setCornerRadius(corner);
        drawable.setColor(Color.WHITE);
        cl_root_layout.setBackground(drawable);

        GradientDrawable bgDrawable = new GradientDrawable();
        float bgCorner = DensityUtil2.dp2px(getContext(), 12.0f);
        bgDrawable.setCornerRadius(bgCorner);
        bgDrawable.setStroke(DensityUtil2.dp2px(getContext(), 1.0f), Color.parseColor("#656565"));
        bgDrawable.setColor(Color.TRANSPARENT);
        cl_bg_layout.setBackground(bgDrawable);
    }

    @Event(R.id.tv_close)
    private void onClick(View view) {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injection must come before initView, which styles the injected layouts.
        View ret = x.view().inject(this, inflater, container);
        if (ret != null) {
            WindowUtil.setLightStatusIcons(ret);
        }
        initView();
        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is only available once the dialog has started, so sizing happens here
        // and not in onCreateView. The window background is replaced with the black50 colour.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.black50)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // For example, on a 1080 px wide screen the dialog is 864 px wide, and its height follows
        // the content.
        layoutParams.width = (int) (WindowUtil.getScreenWidth() * 0.8);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }
}
