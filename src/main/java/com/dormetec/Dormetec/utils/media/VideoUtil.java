package com.dormetec.Dormetec.utils.media;

/**
 * The output limits that every video upload of the app uses: at most 2.5 Mbit/s, the short side
 * at most 720, even sides.
 */
public class VideoUtil {
    public static final int MAX_BIT_RATE = 2500000;
    public static final int MAX_SHORT_SIDE = 720;

    /** The source bit rate, capped; an unknown (0) rate gets the cap. */
    public static int calcBitRate(int bitRate) {
        return bitRate <= 0 ? MAX_BIT_RATE : Math.min(bitRate, MAX_BIT_RATE);
    }

    /**
     * Width and height as shown (swapped for a rotation of 90 or 270), scaled down so the short
     * side is at most 720, each rounded up to even.
     */
    public static int[] calcOutputSize(int width, int height, int rotation) {
        if (rotation == 90 || rotation == 270) {
            int temp = width;
            width = height;
            height = temp;
        }
        int shortSide = Math.min(width, height);
        if (shortSide > MAX_SHORT_SIDE) {
            width = width * MAX_SHORT_SIDE / shortSide;
            height = height * MAX_SHORT_SIDE / shortSide;
        }
        return new int[]{width + width % 2, height + height % 2};
    }
}
