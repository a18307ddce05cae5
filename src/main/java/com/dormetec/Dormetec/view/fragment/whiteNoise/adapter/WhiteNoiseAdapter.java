/*
 * Binds each WhiteNoiseItem to a row with an icon and a volume seek bar. Moving a bar writes the
 * new progress straight into the shared config's volume array at that row's position and sends the
 * whole config. Sends during a drag are limited by a 500 ms window, and the config is always sent
 * once more when the touch ends.
 */
package com.dormetec.Dormetec.view.fragment.whiteNoise.adapter;

import com.dormetec.Dormetec.utils.DensityUtil2;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.view.fragment.whiteNoise.data.WhiteNoiseItem;
import com.dormetec.Dormetec.view.fragment.whiteNoise.model.WhiteNoiseModel;

public class WhiteNoiseAdapter  extends BaseQuickAdapter<WhiteNoiseItem, BaseViewHolder> {

    /**
     * One timestamp for the whole adapter, so the 500 ms window covers all rows together. Starting
     * at 0 means the first change always sends.
     */
    private long lastSendTime;

    public WhiteNoiseAdapter() {
        super(R.layout.item_white_noise);
        this.lastSendTime=0;
    }
    private void applyRoundedBackground(View view, int cornerDp, String colorHex) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(DensityUtil2.dp2pxFloat(GlobalApplication.getInstance(), cornerDp));
        shape.setColor(Color.parseColor(colorHex));
        view.setBackground(shape);
    }
    @Override
    protected void convert(final BaseViewHolder helper, WhiteNoiseItem item) {
        helper.setImageResource(R.id.iv_icon, item.getIconResId());
        // A new rounded background is built on every bind, so recycled rows get it too.
        applyRoundedBackground(helper.getView(R.id.ll_bg), 10, "#1C1D24");
        AppCompatSeekBar seekBar = (AppCompatSeekBar) helper.getView(R.id.sb_music_tune);
        seekBar.setProgress(item.getVolume());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so every progress change is written into the config.
                // The layout position indexes the config's volume array, so row order must match
                // the array order set by buildVolumeItems.
                WhiteNoiseModel.getInstance().getConfig().getVolume()[helper.getLayoutPosition()] = progress;
                // While dragging, send the settings at most every 500 ms
                if (System.currentTimeMillis() - WhiteNoiseAdapter.this.lastSendTime > 500) {
                    WhiteNoiseModel.getInstance().saveConfig();
                    WhiteNoiseAdapter.this.lastSendTime = System.currentTimeMillis();

                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The throttle may have skipped the last moves, so the final value is sent once
                // more when the drag ends.
                WhiteNoiseModel.getInstance().saveConfig();
            }
        });
    }
}
