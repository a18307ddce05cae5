package com.dormetec.Dormetec.utils;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.utils.render.RenderParams;
import com.dormetec.Dormetec.utils.render.TextRenderer;

import java.util.ArrayList;
import java.util.List;

/** A work's frames drawn as full-size bitmaps, one pixel per dot, for the image codecs. */
public class JpegIO {
    private AnimationData data;

    public void setData(AnimationData data) {
        this.data = data;
    }

    /** Every frame of the work; withText also draws its text into them. */
    public List<Bitmap> decodeBitmaps(boolean withText) {
        if (data == null || data.pixelBean == null) {
            return new ArrayList<>();
        }
        TextRenderer renderer = new TextRenderer();
        renderer.setSkipText(!withText);
        RenderParams params = new RenderParams();
        params.bean = data.pixelBean;
        renderer.applyParams(params);
        return renderer.renderFrames();
    }
}
