package com.dormetec.Dormetec.utils.pixel;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 像素构建器，根据一组颜色像素，构建 Bitmap
 *
 */
public class PixelBitmapBuilder extends PixelGrid {

    /**
     * 把像素颜色数组，转换为 Bitamp
     */
    public Bitmap toBitmap(int[] bytes) {
        // When both scales are 1, the pixels skip splitting and merging.
        int[] pixels = bytes;
        //矩阵合并
        if (verticalScale != 1 || horizontalScale != 1) {
            List<int[]> tiles = splitIntoTiles(bytes, 1);
            pixels = mergeTiles(tiles);
        }
        pixels = zoomIn(pixels);

        // The bitmap size is zoomFactor*cellWidth*horizontalScale by
        // zoomFactor*cellHeight*verticalScale, so pixels must hold exactly that many entries.
        return Bitmap.createBitmap(pixels, zoomFactor * cellWidth * horizontalScale, zoomFactor * cellHeight * verticalScale, Bitmap.Config.ARGB_8888);
    }
}
