/*
 * Color picker dialog built from a hue strip and a saturation/value panel. It starts at the color
 * passed to setSelectColorListener, which must be called before the view is created because
 * initView reads it. Moving the hue updates the panel, and each panel change rebuilds
 * selectedColor. Pressing OK hands that value to the listener and closes the dialog.
 */
package com.dormetec.Dormetec.view.fragment.danmaku;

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

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.base.BaseDialogFragment;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerHueView;
import com.dormetec.Dormetec.view.fragment.colorPicker.ColorPickerSatValView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.dialog_danmaku_color)
public class DanmakuColorDialog extends BaseDialogFragment {
    @ViewInject(R.id.ch_hue)
    private ColorPickerHueView ch_hue;
    private OnSelectColorListener colorListener;
    @ViewInject(R.id.cs_sat)
    private ColorPickerSatValView cs_sat;
    /**
     * Holds the initial color until the panel reports a change, then holds the latest picked
     * color. It stays 0 if setSelectColorListener was never called.
     */
    private int selectedColor;
    @ViewInject(R.id.tv_ok)
    TextView tv_ok;

    interface OnSelectColorListener {
        void onColorSelected(int color);
    }

    @Event({R.id.tv_ok})
    private void mClick(View view) {
        // Notifies the listener, if one is set, then dismisses. dismissAllowingStateLoss does not
        // throw if the host state is already saved.
        if (view.getId() == R.id.tv_ok) {
            OnSelectColorListener onSelectColorListener = this.colorListener;
            if (onSelectColorListener != null) {
                onSelectColorListener.onColorSelected(this.selectedColor);
            }
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window settings are reapplied on each start.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.danmaku_color_dialog_color_drawable)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // Width is 80% of the screen, height wraps content, and the background behind is not
        // dimmed.
        windowParams.width = (int) (WindowUtil.getScreenWidth() * 0.8d);
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

    /**
     * Sets both the callback and the starting color; call this before the dialog is shown.
     */
    public void setSelectColorListener(OnSelectColorListener listener, int defaultColor) {
        this.colorListener = listener;
        this.selectedColor = defaultColor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injects the layout and annotated views first, so initView below finds its fields set.
        View contentView = x.view().inject(this, inflater, container);
        if (contentView != null) {
            WindowUtil.setLightStatusIcons(contentView);
        }
        initView();
        return contentView;
    }

    private void applyRoundedBackground(TextView target, int radiusDp, int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), (float) radiusDp));
        target.setBackground(gradientDrawable);
    }

    @Override
    protected void initView() {
        float[] hsv = new float[3];
        // Splits the starting color into hue, saturation and value so both pickers begin there.
        // For example, #FF0000 gives hue 0, saturation 1 and value 1.
        Color.colorToHSV(this.selectedColor, hsv);
        this.cs_sat.setHsv(hsv[0], hsv[1], hsv[2]);
        this.ch_hue.updateHue(hsv[0]);
        applyRoundedBackground(this.tv_ok, 6, Color.parseColor("#FFCB00"));
        this.ch_hue.setTriangleImage(R.drawable.danmaku_color_dialog_triangle_image, R.drawable.danmaku_color_dialog_triangle_image_2);
        this.ch_hue.setHueChangeListener(new ColorPickerHueView.OnHueChangedListener() {
            @Override
            public void onHueChanged(float hue, boolean touchIng) {
                // Only forwards the hue to the panel; selectedColor changes through the panel's
                // own listener.
                DanmakuColorDialog.this.cs_sat.setHue(hue);
                System.out.println("onHueChanged ==============》  " + hue + "   " + touchIng);
            }
        });
        this.cs_sat.setColorChangedListener(new ColorPickerSatValView.OnColorChangedListener() {
            @Override
            public void onColorChanged(float h, float s, float v) {
                // HSVToColor returns an opaque color, so any alpha in the starting color is lost
                // once the user moves the panel.
                DanmakuColorDialog.this.selectedColor = Color.HSVToColor(new float[]{h, s, v});
            }
        });
    }
}
