/*
 * Produces LED matrix frames: setConfig starts the bean's matrix on LedModel, after which LedModel
 * renders each requested index at the configured scale.
 */
package com.dormetec.Dormetec.utils.share.frame;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.bean.cloud.LedMatrixBean;
import com.dormetec.Dormetec.controller.LedModel;
import com.dormetec.Dormetec.utils.render.RenderParams;

public class LedFrameSource extends FrameSource {
    LedMatrixBean ledBean;

    @Override
    public Bitmap decodeFrame(int index) {
        return LedModel.renderBitmap(index, config.scale);
    }

    @Override
    public int getSpeed() {
        return LedModel.getFrameInterval();
    }

    @Override
    public int getFrameCount() {
        // Fills the configured duration: frameSpeed seconds times 1000, divided by the delay in
        // ms; 5 s at 100 ms gives 50 frames.
        return config.frameSpeed * 1000 / getSpeed();
    }

    @Override
    public void setConfig(RenderParams config) {
        super.setConfig(config);
        ledBean = config.bean.getLedBean();
        LedModel.playMatrixSync(ledBean);
    }
}
