/*
 * Scales a bitmap down to a requiredWidth by requiredHeight grid by sampling the nearest source
 * pixel at each cell's centre. It then reorders the pixels into tiles and packs them as RGB bytes.
 */
package com.dormetec.Dormetec.utils.photoPixel;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.utils.pixel.ColorUtils;

public class NormalBitmapConverter implements PhotosHandle.BitmapConverter {
    private String tag = NormalBitmapConverter.class.getSimpleName();

    @Override
    public byte[] convert(Bitmap srcBitmap, int requiredWidth, int requiredHeight, int eachEdgeGrid) {
        int sourceWidth = srcBitmap.getWidth();
        int sourceHeight = srcBitmap.getHeight();

        // These are source pixels per target cell on each axis. In the loops x counts rows and y
        // counts columns, so x pairs with yPixelSize.
        double xPixelSize = sourceWidth / ((double) requiredWidth);
        double yPixelSize = sourceHeight / ((double) requiredHeight);

        double radius = 0;

        // Convert the image
        int sourceX = 0;
        int sourceY = 0;
        double targetX = 0;
        double targetY = 0;

        int pixelArraySize = requiredWidth * requiredHeight;
        int[] pixels = new int[pixelArraySize];

        // In a for loop, calculate the pixel color for
        // each pixel in the source image.
        for (int x = 0; x < requiredHeight; x++) {
            for (int y = 0; y < requiredWidth; y++) {
                // Get the coords for the original pixel
                // that will be transferred to the new image.
                targetX = ((double) x) * yPixelSize + radius;
                targetY = ((double) y) * xPixelSize + radius;
                // Adding half a cell samples the cell's centre. With a 320 by 320 source and a 32
                // by 32 target each cell is 10 pixels, so row 3, column 5 reads source pixel (55,
                // 35) and stores it at index 3*32+5 = 101.
                targetX += yPixelSize / 2;
                targetY += xPixelSize / 2;

                // Targets outside the source are skipped, which leaves that cell at 0.
                if (targetY >= sourceWidth || targetY < 0 || targetX >= sourceHeight || targetX < 0) {
                } else {
                    sourceX = (int) targetY;
                    sourceY = (int) targetX;
                    int pixel = srcBitmap.getPixel(sourceX, sourceY);
                    int index = (x * requiredWidth) + y;
                    if (index < pixelArraySize) {
                        pixels[(x * requiredWidth) + y] = pixel;
                    }

                }
            }
        }
        // Reorders with eachEdgeGrid tiles per edge, the same layout as CameraPhotoHelper.toBytes.
        int[] rePixels = ColorUtils.arrangeTiles(pixels, eachEdgeGrid);

        return ColorUtils.pixelsToRgbBytes(rePixels);
    }

}
