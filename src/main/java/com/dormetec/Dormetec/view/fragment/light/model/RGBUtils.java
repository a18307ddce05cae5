/*
 * Converts a position p, where 0, 33, 67 and 100 give pure red, green, blue and red again, into a
 * two-channel blend, and back. getChannelValue finds the segment from whichever channel is zero.
 */
package com.dormetec.Dormetec.view.fragment.light.model;

public class RGBUtils {

    public static double[] percentToRgb(int p) {
        double r = 0, g = 0, b = 0;

        if (p < 33) {
            //只有 r 和 g
            r = 255 * (33 - p) / 33;
            g = 255 * p / 33;
        } else if (p >= 33 & p <= 67) {
            //只有 g 和 b
            g = 255 * (67 - p) / 34;
            b = 255 * (p - 33) / 34;
        } else if (p > 67) {
            //只有 b 和 r
            b = 255 * (100 - p) / 33;
            r = 255 * (p - 67) / 33;
        }

        return new double[]{r, g, b};
    }

    public static double getChannelValue(int rs, int rg, int bs) {
        double s = 0;
        if (rs == 0) {
            s = 33 + (34 * bs / 255) * (double) 1;
        } else if (rg == 0) {
            s = 67 + (33 * rs / 255) * (double) 1;
        } else if (bs == 0) {
            s = 33 * rg / 255 * (double) 1;
        }
        return s;
    }
}
