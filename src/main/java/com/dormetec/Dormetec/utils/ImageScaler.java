/*
 * Resizes packed RGB pixel arrays with bilinear interpolation. scaleImage splits each source pixel
 * into red, green and blue planes and maps every destination pixel to a fractional source
 * position. It samples each plane with bilinearSample and repacks the result as an opaque colour;
 * source alpha is dropped.
 */
package com.dormetec.Dormetec.utils;

public class ImageScaler {

    /**
     * 获取双线性插值的结果
     */
    public static int bilinearSample(int[] pixels, int w, int h, float x, float y) {
        // Interpolates first along x between the two neighbours in rows y1 and y2, then along y
        // between those two results. Positions outside 0..w−1 or 0..h−1 return 0xffffff. Example:
        // at x = 2.25 in a row whose pixels 2 and 3 are 100 and 200, the row value is 100 + 100 ×
        // 0.25 = 125.
        int x2 = 0;
        int x1 = (int) x;
        x2 = x1 + 1;
        int y1 = (int) y;
        int y2 = y1 + 1;
        float x_x1 = x - x1;
        float y_y1 = y - y1;

        if (x < 0 || x > w - 1 || y < 0 || y > h - 1) {
            return 0xffffff;
        }

        // The <= 0.000 test holds only when x is exactly w − 1. There the next column would wrap
        // into the following row, so only the vertical blend is used; the y test does the same for
        // the last row.
        if (Math.abs(x - w + 1) <= 0.000) {
            if (Math.abs(y - h + 1) <= 0.000) {
                return pixels[w * y1 + x1];
            } else {
                return (int) (pixels[w * y1 + x1] + ((pixels[w * y2 + x1] - pixels[w * y1 + x1]) * (y - y1)));
            }
        } else {
            if (Math.abs(y - h + 1) <= 0.000) {
                return (int) (pixels[w * y1 + x1] + (pixels[w * y1 + x2] - pixels[w * y1 + x1]) * (x - x1));
            } else {
                int fR = (int) (pixels[w * y1 + x1] + (pixels[w * y1 + x2] - pixels[w * y1 + x1]) * x_x1);
                int fR1 = (int) (pixels[w * y2 + x1] + (pixels[w * y2 + x2] - pixels[w * y2 + x1]) * x_x1);

                return (int) (fR + ((fR1 - fR) * (y_y1)));
            }
        }
    }

    public static int[] scaleImage(int[] originPixels, int originWidth, int originHeight, int destWidth, int destHeight) {
        int[] targetPixels;
        int[] targetPixelsR;
        int[] targetPixelsG;
        int[] targetPixelsB;

        int[] originPixelsR;
        int[] originPixelsG;
        int[] originPixelsB;

        try {

            targetPixels = new int[destWidth * destHeight];
            targetPixelsR = new int[destWidth * destHeight];
            targetPixelsG = new int[destWidth * destHeight];
            targetPixelsB = new int[destWidth * destHeight];
            originPixelsR = new int[originWidth * originHeight];
            originPixelsG = new int[originWidth * originHeight];
            originPixelsB = new int[originWidth * originHeight];

            // Planes hold values 0–255, so blends stay in range and can be shifted back into place
            // without masking.
            for (int i = 0; i < originPixels.length; i++) {
                originPixelsB[i] = originPixels[i] & 0xff;
                originPixelsG[i] = (originPixels[i] >> 8) & 0xff;
                originPixelsR[i] = (originPixels[i] >> 16) & 0xff;
            }
            // Here x walks destination rows and y walks destination columns, which is why
            // bilinearSample receives (y2, x2).
            for (int x = 0; x < destHeight; x++) {
                for (int y = 0; y < destWidth; y++) {
                    // Scales by the source/destination ratio and clamps to the last index.
                    // Example: 100 source rows scaled to 50 maps destination row 10 to source row
                    // 20.0.
                    float x2 = Math.min((float) x * originHeight / destHeight, originHeight - 1);
                    float y2 = Math.min((float) y * originWidth / destWidth, originWidth - 1);
                    int np = x * destWidth + y;
                    try {
                        targetPixelsR[np] = bilinearSample(originPixelsR, originWidth, originHeight, y2, x2);
                        targetPixelsG[np] = bilinearSample(originPixelsG, originWidth, originHeight, y2, x2);
                        targetPixelsB[np] = bilinearSample(originPixelsB, originWidth, originHeight, y2, x2);
                        // Alpha is forced to 0xff.
                        targetPixels[np] = (0xff000000) | targetPixelsB[np] | (targetPixelsG[np] << 8) | (targetPixelsR[np] << 16);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            return targetPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned when allocation or channel splitting throws, for example when originPixels is
        // longer than originWidth × originHeight.
        return null;
    }
}
