/*
 * Supplies frames from a TextRenderer configured with the render parameters; the renderer gives
 * both the frame count and the per-step delay, and setConfig must run first because it creates the
 * renderer.
 */
package com.dormetec.Dormetec.utils.share.frame;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.render.TextRenderer;

public class PictureFrameSource extends FrameSource {
    private TextRenderer source;

    @Override
    public Bitmap decodeFrame(int index) {
        return source.renderAt(index);
    }

    @Override
    public int getSpeed() {
        return source.getStepDelay();
    }

    @Override
    public int getFrameCount() {
        return source.getFrameCount();
    }

    @Override
    public void setConfig(RenderParams config) {
        super.setConfig(config);
        source = new TextRenderer();
        source.applyParams(config);
    }
}
