/*
 * Supplies frames from a PlanetRenderer built from the render parameters, while the frame delay
 * comes from the bean's speed; setConfig must run before the other calls because it creates the
 * renderer.
 */
package com.dormetec.Dormetec.utils.share.frame;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.utils.render.PlanetRenderer;
import com.dormetec.Dormetec.utils.render.RenderParams;

public class PixelFrameSource extends FrameSource{
    PlanetRenderer source;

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
        source = new PlanetRenderer();
        source.applyParams(config);
    }
}
