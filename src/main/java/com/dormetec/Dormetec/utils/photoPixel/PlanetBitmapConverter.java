/*
 * Samples a bitmap at 28 circle centres laid out by PlanetCircleList for the bitmap's width and
 * packs those pixels as RGB bytes. The required size and tile count are ignored, and no tile
 * reordering is done.
 */
package com.dormetec.Dormetec.utils.photoPixel;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.bean.design.DesignPoint;
import com.dormetec.Dormetec.bean.design.PlanetCircleList;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;

public class PlanetBitmapConverter implements PhotosHandle.BitmapConverter {

    @Override
    public byte[] convert(Bitmap srcBitmap, int requiredWidth, int requiredHeight, int eachEdgeGrid) {
        // 构造出点集合
        PlanetCircleList circleList = new PlanetCircleList();
        // 辅助画布
        int width = srcBitmap.getWidth();//辅助画布宽
        circleList.setWidth(width);
        // The count is fixed, so the output always holds 28 pixels whatever the bitmap size.
        int pixelSize = 28;
        int[] pixels = new int[pixelSize];
        for (int i = 0; i < pixelSize; i++) {
            DesignPoint point = circleList.getCircleCentrePoint(i);
            pixels[i] = srcBitmap.getPixel((int) (point.x), (int) (point.y));
        }
        return ColorUtils.pixelsToRgbBytes(pixels);
    }
}
