/*
 * Shared state for renderers that turn a PixelBean into bitmaps: the source bean, an integer zoom
 * factor, a grid flag and a text-skip flag, filled by applyParams; subclasses produce the frames
 * and report a frame delay.
 */
package com.dormetec.Dormetec.utils.render;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.bean.cloud.PixelBean;

import java.util.List;

public abstract class BaseRenderer {
    protected PixelBean bean;
    protected int scale = 1;
    protected boolean hasGrid = false;
    protected boolean skipText = false;//默认不忽略文字
    protected String tag = getClass().getSimpleName();

    public void setSkipText(boolean skipText) {
        this.skipText = skipText;
    }

    public void applyParams(RenderParams params) {
        bean = params.bean;
        scale = params.scale;
        hasGrid = params.hasGrid;
    }


    public abstract List<Bitmap> renderFrames();

    public abstract int getDelay();
}
