/*
 * Dialog that lets the user pick an LCD color with a hue bar and a saturation/value square, or
 * switch to loop mode instead. The caller must call init before the view is created, because
 * initView reads the listener, color and loop fields. The start color is split into HSV to
 * position both controls. A hue change only re-tints the square. Any saturation/value change
 * stores a new color and clears loop. OK hands the color and loop flag to the listener and closes
 * the dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.channelWifi.view.IWifiChannelFiveLcdRGBView;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerHueView;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerSatValView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_wifi_five_lcd_color_picker)
public class WifiChannelFiveLcdRGBColorPickerDialog extends DialogFragment {
    @ViewInject(R.id.cs_sat)
    private ColorPickerSatValView cs_sat;
    @ViewInject(R.id.ch_hue)
    private ColorPickerHueView ch_hue;
    @ViewInject(R.id.iv_loop_check)
    ImageView iv_loop_check;
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;
    /**
     * The current choice: loop mode and the picked color, seeded by init and sent on OK.
     */
    private boolean loop;
    private int color;
    private IWifiChannelFiveLcdRGBView listener;

    public void init(IWifiChannelFiveLcdRGBView listener, int color, boolean loop) {
        this.listener = listener;
        this.loop = loop;
        this.color = color;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the ContentView layout and fills the ViewInject fields, so initView must
        // run after this.
        View view = x.view().inject(this, inflater, container);
        if (view != null) {
            WindowUtil.setLightStatusIcons(view);
        }
        initView();

        return view;
    }

    private void initView() {
        // The square's tracker is hidden while loop mode is on.
        cs_sat.setShowRectangleTracker(!loop);
        float[] c={0,0,0};
        // Fills c with hue 0–360 and saturation/value 0–1. For example, 0xFFFF0000 (red) gives {0,
        // 1, 1}.
        Color.colorToHSV(color,c);
        cs_sat.setHsv(c[0],c[1],c[2]);
        ch_hue.updateHue(c[0]);
        // Draws the OK button as a yellow rectangle with 6dp corners.
        applyRoundedBackground(tv_ok, 6, Color.parseColor("#FFCB00"));
        iv_loop_check.setImageResource(loop ? R.mipmap.clock_drop_select : R.mipmap.clock_drop_unselect);
        ch_hue.setTriangleImage(R.drawable.danmaku_color_dialog_triangle_image, R.drawable.danmaku_color_dialog_triangle_image_2);
        ch_hue.setHueChangeListener(new ColorPickerHueView.OnHueChangedListener() {
            @Override
            public void onHueChanged(float h, boolean fromTouch) {
                // Only the square's hue changes here; the color field changes only in
                // onColorChanged.
                cs_sat.setHue(h);
                System.out.println("onHueChanged ==============》  " + h + "   " + fromTouch);
            }
        });
        cs_sat.setColorChangedListener(new ColorPickerSatValView.OnColorChangedListener() {
            @Override
            public void onColorChanged(float h, float s, float v) {
                // HSVToColor returns a fully opaque color.
                int newColor = Color.HSVToColor(new float[]{h, s, v});
                color=newColor;
                // Choosing a concrete color turns loop mode off and shows the tracker again.
                loop=false;
                iv_loop_check.setImageResource(loop ? R.mipmap.clock_drop_select : R.mipmap.clock_drop_unselect);
                cs_sat.setShowRectangleTracker(!loop);
            }
        });
    }

    @Event({R.id.iv_loop_check, R.id.tv_ok})
    private void mClick(View v) {
        switch (v.getId()) {
            case R.id.iv_loop_check:
                // Toggles loop mode without touching the stored color, so turning loop off again
                // keeps the last picked color.
                loop=!loop;
                iv_loop_check.setImageResource(loop ? R.mipmap.clock_drop_select : R.mipmap.clock_drop_unselect);
                cs_sat.setShowRectangleTracker(!loop);
                break;
            case R.id.tv_ok:
                // Without a listener the choice is discarded and the dialog just closes.
                if(listener!=null){
                    listener.setRgbState(color,loop);
                }
                // Allowing state loss lets the dismiss go through even after the host's state has
                // been saved.
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog的宽和高
        Window window = getDialog().getWindow();
        // A transparent window background leaves only the layout's own shape visible.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (WindowUtil.getScreenWidth() * 0.8); //宽度为屏幕80%
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; //高度适应
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    /**
     * The corner radius is converted from dp to pixels for the current screen density.
     */
    private void applyRoundedBackground(TextView textView, int roundDp, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtil2.dp2px(getContext(), roundDp));
        textView.setBackground(drawable);
    }

}
