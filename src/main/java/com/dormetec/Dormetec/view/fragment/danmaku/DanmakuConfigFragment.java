/*
 * Screen for choosing one of three display areas and a scroll speed. The stored settings are
 * requested from DanmakuModel.loadConfig with loading shown; showWifiConfig applies the reply and
 * hides loading. Every change, whether an area tap or the end of a speed drag, calls setConfig
 * with both the current area and the current speed, so the two are always sent together.
 */
package com.dormetec.Dormetec.view.fragment.danmaku;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.http.response.danmaku.DanmakuGetConfigResponse;
import com.dormetec.Dormetec.view.base.BaseFragment;
import com.dormetec.Dormetec.view.fragment.danmaku.model.DanmakuModel;
import com.dormetec.Dormetec.view.fragment.danmaku.view.IWifiDanmakuConfigView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_danmaku_config)
public class DanmakuConfigFragment extends BaseFragment implements IWifiDanmakuConfigView {
    @ViewInject(R.id.cl_left_layout)
    ConstraintLayout cl_left_layout;
    @ViewInject(R.id.cl_mid_layout)
    ConstraintLayout cl_mid_layout;
    @ViewInject(R.id.cl_right_layout)
    ConstraintLayout cl_right_layout;
    /**
     * Area index 0, 1 or 2 (left, middle, right layout); it is set only by selectDisplayArea and
     * sent with every speed change.
     */
    private int displayArea;
    @ViewInject(R.id.sb_speed)
    AppCompatSeekBar sb_speed;
    @ViewInject(R.id.tv_show_1_3)
    TextView tv_show_1_3;
    @ViewInject(R.id.tv_show_1_4)
    TextView tv_show_1_4;
    @ViewInject(R.id.tv_show_bottom)
    TextView tv_show_bottom;

    @Override
    protected void standardLoad() {
        this.sb_speed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sent on release only, paired with the current area.
                DanmakuModel.getInstance().setConfig(DanmakuConfigFragment.this.displayArea, seekBar.getProgress());
            }
        });
        // The loading indicator stays until showWifiConfig hides it.
        this.itb.showLoading("");
        DanmakuModel.getInstance().loadConfig(this);
    }

    @Override
    protected void lazyLoad() {
    }

    @Override
    public void returnLoad(boolean connectState) {
        this.itb.setBackVisibility(View.VISIBLE);
        this.itb.setPlusVisibility(View.GONE);
        this.itb.setTitle(getString(R.string.danmaku_config_fragment_title));
    }

    /**
     * Rounded fill with no stroke, with the radius converted from dp.
     */
    private void applyTabStyle(TextView view, int backgroundColor, int cornerRadiusDp) {
        GradientDrawable mGroupDrawable = new GradientDrawable();
        mGroupDrawable.setCornerRadius(DensityUtil2.dp2px(getContext(), (float) cornerRadiusDp));
        mGroupDrawable.setColor(backgroundColor);
        view.setBackground(mGroupDrawable);
    }

    @Event({R.id.cl_left_layout, R.id.cl_mid_layout, R.id.cl_right_layout})
    private void mClick(View view) {
        // Each layout maps to an area index and sends it together with the seek bar's current
        // speed.
        switch (view.getId()) {
            case R.id.cl_left_layout:
                selectDisplayArea(0);
                DanmakuModel.getInstance().setConfig(0, this.sb_speed.getProgress());
                return;
            case R.id.cl_mid_layout:
                selectDisplayArea(1);
                DanmakuModel.getInstance().setConfig(1, this.sb_speed.getProgress());
                return;
            case R.id.cl_right_layout:
                selectDisplayArea(2);
                DanmakuModel.getInstance().setConfig(2, this.sb_speed.getProgress());
                return;
            default:
                return;
        }
    }

    /**
     * Area 0 highlights tv_show_1_4, area 1 highlights tv_show_1_3, and area 2 highlights
     * tv_show_bottom. Any other value restyles nothing but is still stored and sent with the next
     * speed change.
     */
    private void selectDisplayArea(int area) {
        if (area == 0) {
            applyTabStyle(this.tv_show_1_4, Color.parseColor("#5A64EA"), 6);
            applyTabStyle(this.tv_show_1_3, Color.parseColor("#2A303C"), 6);
            applyTabStyle(this.tv_show_bottom, Color.parseColor("#2A303C"), 6);
        } else if (area == 1) {
            applyTabStyle(this.tv_show_1_4, Color.parseColor("#2A303C"), 6);
            applyTabStyle(this.tv_show_1_3, Color.parseColor("#5A64EA"), 6);
            applyTabStyle(this.tv_show_bottom, Color.parseColor("#2A303C"), 6);
        } else if (area == 2) {
            applyTabStyle(this.tv_show_1_4, Color.parseColor("#2A303C"), 6);
            applyTabStyle(this.tv_show_1_3, Color.parseColor("#2A303C"), 6);
            applyTabStyle(this.tv_show_bottom, Color.parseColor("#5A64EA"), 6);
        }
        this.displayArea = area;
    }

    @Override
    public void showWifiConfig(DanmakuGetConfigResponse response) {
        // A null response leaves the current state and still hides loading.
        if (response != null) {
            selectDisplayArea(response.getDisplayArea());
            // setProgress from code does not fire onStopTrackingTouch, so loading does not send
            // the config back.
            this.sb_speed.setProgress(response.getSpeed());
        }
        this.itb.hideLoading();
    }
}
