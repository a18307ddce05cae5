/*
 * Sizes the board view to the screen width according to the grid's aspect ratio, sets the zoom
 * range, then rebuilds the board and either keeps or clears its pixels. standardLoad makes both
 * the zoom layout and the board a square as wide as the screen.
 */
package com.dormetec.Dormetec.view.fragment.designNew;

import android.view.ViewGroup;

import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.WindowUtil;
import com.otaliastudios.zoom.ZoomLayout;

import org.xutils.view.annotation.ViewInject;

abstract public class DesignZoomBase extends DesignSaveBase {
    @ViewInject(R.id.zoom_layout)
    public ZoomLayout zoomLayout;

    /**
     * Width and height are stored as rowCount and columnCount. The longer side takes the screen
     * width and the shorter side is divided by the whole-number ratio: on a 1080 px screen, 64 by
     * 32 gives 1080 by 540.
     */
    protected void applyCanvasSize(final int w, final int h, final boolean reset) {
        rowCount = w;
        columnCount = h;

        final ViewGroup.LayoutParams layoutParams = pixelMainView.getLayoutParams();
        int screenWidth = WindowUtil.getScreenWidth();
        if (w > h) {
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth / (w / h);
        } else if (w < h) {
            layoutParams.width = screenWidth / (h / w);
            layoutParams.height = screenWidth;
        } else {
            layoutParams.width = screenWidth;
            layoutParams.height = screenWidth;
        }
        pixelMainView.setLayoutParams(layoutParams);
        int max = Math.max(w, h);
        // Maximum zoom is twice the longer side, for example 128 for a 64 by 32 grid, and the view
        // starts unzoomed.
        zoomLayout.setMaxZoom(max * 2, 1);
        zoomLayout.setZoomEnabled(true);
        zoomLayout.zoomTo(1.0f, false);
        // Unless reset is set, the pixels are copied before setupBoard rebuilds the board for the
        // new size and are then applied back; a reset clears the canvas with resetCanvas(0).
        byte[] data = null;
        if (!reset) {
            data = pixelMainView.toBytes();
        }
        pixelMainView.setDrawModeEnum(getDrawMode());
        pixelMainView.setupBoard(w, h, userGalleryId);
        if (null != data) {
            pixelMainView.applyBytes(data, true, true);
        } else {
            pixelMainView.resetCanvas(0);
        }
    }

    @Override
    protected void standardLoad() {
        int screenWidth = WindowUtil.getScreenWidth();
        final ViewGroup.LayoutParams layoutParams = zoomLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = screenWidth;
        zoomLayout.setLayoutParams(layoutParams);

        final ViewGroup.LayoutParams layoutParams1 = pixelMainView.getLayoutParams();
        layoutParams1.width = screenWidth;
        layoutParams1.height = screenWidth;
        pixelMainView.setLayoutParams(layoutParams1);
    }

}
