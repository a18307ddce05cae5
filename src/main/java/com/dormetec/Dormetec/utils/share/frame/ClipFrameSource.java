/*
 * Supplies frames from a ScrollRenderer built from the render parameters, while the frame delay
 * comes from the bean's speed instead of the renderer; setConfig must run before the other calls
 * because it creates the renderer.
 */
package com.dormetec.Dormetec.utils.share.frame;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.render.ScrollRenderer;

public class ClipFrameSource extends FrameSource{
    ScrollRenderer source;

    @Override
    public Bitmap decodeFrame(int index) {
        return source.getFrame(index);
    }

    @Override
    public int getSpeed() {
        return config.bean.getSpeed();
    }

    @Override
    public int getFrameCount() {
        return source.getFrameCount();
    }

    @Override
    public void setConfig(RenderParams config) {
        super.setConfig(config);
        source = new ScrollRenderer();
        source.applyParams(config);
    }
}
