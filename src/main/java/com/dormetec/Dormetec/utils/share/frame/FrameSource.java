/*
 * Base class for the exporters' frame providers. Subclasses decode raw frames and report their
 * delay and count. getFrame wraps each decoded frame, laying it over a preview grid or drawing it
 * into a photo when the config holds one.
 */
package com.dormetec.Dormetec.utils.share.frame;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.utils.BitmapUtil;
import com.dormetec.Dormetec.utils.render.RenderParams;

public abstract class FrameSource {
    protected RenderParams config;
    protected String name;

    public FrameSource() {
        this.name = getClass().getSimpleName();
    }

    /**
     * A preview wins over a photo, and with neither the decoded frame is returned as is. config is
     * dereferenced here, so setConfig must have been called first.
     */
    public Bitmap getFrame(int index) {
        Bitmap frame = decodeFrame(index);
        if (config.preview != null) {
            return BitmapUtil.overlayBitmap(config.preview, frame, config.rowCount, config.columnCount);
        }
        if (config.photoBitmap != null) {
            return BitmapUtil.drawIntoPhoto(config.photoBitmap, frame, config.pictureX, config.pictureY, 320);
        }
        return frame;
    }

    abstract public int getSpeed();

    abstract public int getFrameCount();

    abstract public Bitmap decodeFrame(int index);

    public void setConfig(RenderParams config) {
        this.config = config;
    }
}
