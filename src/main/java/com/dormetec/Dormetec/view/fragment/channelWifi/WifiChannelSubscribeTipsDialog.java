/*
 * Shows a tips dialog whose single OK button dismisses it. The content sits in a scroll view with
 * a white background and 20 dp rounded corners. onStart makes the window 80% of screen width and
 * as tall as its content, over a semi-transparent black window background.
 */
package com.dormetec.Dormetec.view.fragment.channelWifi;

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
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.channel_wifi_dialog_subscribe_tips)
public class WifiChannelSubscribeTipsDialog extends DialogFragment {
    @ViewInject(R.id.nv_bg_layout)
    NestedScrollView nv_bg_layout;
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils fills nv_bg_layout and tv_ok here, so initView has to run after this call.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();
        return view;
    }

    private void initView() {
        tv_ok.setOnClickListener(v -> {
            dismiss();
        });
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // The 20 dp radius is converted to pixels so the corners look the same on every screen
        // density.
        drawable.setCornerRadius(DensityUtil2.dp2pxFloat(getContext(), 20));
        nv_bg_layout.setBackground(drawable);
    }


    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();// 获取窗体
        // The window background is set to the semi-transparent black color resource, which
        // replaces the default dialog frame once the window exists after super.onStart.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.Alpha_80_Black)));
        DisplayMetrics dm = new DisplayMetrics(); // 获取屏幕信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = (int) (WindowUtil.getScreenWidth()*0.8);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }
}
