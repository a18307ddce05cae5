package com.dormetec.Dormetec.utils.pixel;

import android.graphics.Bitmap;

import com.dormetec.Dormetec.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程：
 * <p>
 * 【解码】从原始像素字节数组中解码出 图片
 * 1）根据每个像素颜色，和像素网格尺寸，获取像素个数，切割颜色集合 -分割像素块；
 * 2）根据像素块列表，根据 个数拼接颜色集合 -合并像素；
 * 3）根据合并后的像素，每个像素格子放大
 * 4）根据每个像素颜色、合并后的像素，获取 Bitmap
 */
public class PixelBitmapFactory extends PixelZoom {
    /**
     * 加载像素 Bitmap
     */
    public static io.reactivex.Observable<Bitmap> loadBitmapAsync(byte[] bytes) {
        //不超过 363 字节时为 11*11 个像素，否则为 16*16
        int cellWidth = bytes.length <= 363 ? 11 : 16;
        // bytes must not be null, since its length is read above, before the chain's empty check.
        // 11*11*3 = 363 bytes, so longer input is taken as 16x16.
        return io.reactivex.Observable.just(bytes).filter(bytes1 -> bytes1 != null && bytes1.length > 0)
                .map(bytes2 -> ColorUtils.bytesToPixels(bytes2))
                .map(pixels -> zoomIn(pixels, false, 1, 1, Constant.threeDpPx))
                .map(pixels -> Bitmap.createBitmap(pixels, cellWidth * Constant.threeDpPx, cellWidth * Constant.threeDpPx, Bitmap.Config.ARGB_8888))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation());
    }

    /**
     * 加载像素 Bitmap
     */
    public static io.reactivex.Observable<Bitmap> loadGridBitmapAsync(byte[] bytes, int boxVer, int boxHor, int waitSize) {
        // Tiles are fixed at 16x16 to match ColorUtils.mergeTiles. The bitmap is
        // 16*boxHor*waitSize by 16*boxVer*waitSize, and the border flag is set only when boxVer !=
        // boxHor.
        int cellWidth = 16;
        int cellHeight = cellWidth;
        return io.reactivex.Observable.just(bytes)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.schedulers.Schedulers.computation())
                .filter(bytes1 -> bytes1 != null && bytes1.length > 0)
                .map(bytes2 -> ColorUtils.bytesToPixels(bytes2))
                .map(pixels -> ColorUtils.splitPixelsIntoTiles(pixels, boxVer * boxHor, 1, cellWidth, cellHeight))
                .map(tiles -> ColorUtils.mergeTiles(tiles, boxHor))
                .map(pixels -> zoomIn(pixels, (boxVer != boxHor), boxVer, boxHor, waitSize))
                .map(pixels -> Bitmap.createBitmap(pixels, cellWidth * boxHor * waitSize, cellHeight * boxVer * waitSize, Bitmap.Config.ARGB_8888));
    }

    /**
     * ColorUtils.mergeTiles lays tiles out on a 16-pixel grid, so width and height must both be 16
     * for the layout to match the bitmap size.
     */
    public static Bitmap decodeScaledBitmap(byte[] bytes, int width, int height, int cellVer, int cellHor, int waitSize, boolean drawBorder) {
        int[] pixels = ColorUtils.bytesToPixels(bytes);
        List<int[]> tiles = ColorUtils.splitPixelsIntoTiles(pixels, cellVer * cellHor, 1, width, height);
        int[] destPixels = ColorUtils.mergeTiles(tiles, cellHor);
        destPixels = zoomIn(destPixels, drawBorder, cellVer, cellHor, waitSize);
        return Bitmap.createBitmap(destPixels, width * cellHor * waitSize, height * cellVer * waitSize, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap decodeBitmap(byte[] bytes) {
        // Null or empty input returns null instead of throwing. This uses the same 363-byte size
        // rule as loadBitmapAsync, with the border flag on.
        if (bytes == null || bytes.length == 0) return null;
        int cellWidth = 16;
        if (bytes.length <= 363) {
            cellWidth = 11;
        }
        int[] pixels = ColorUtils.bytesToPixels(bytes);
        pixels = zoomIn(pixels, true, 1, 1, Constant.threeDpPx);
        return Bitmap.createBitmap(pixels, cellWidth * Constant.threeDpPx, cellWidth * Constant.threeDpPx, Bitmap.Config.ARGB_8888);
    }

    /**
     * Count the distinct colors of specified bytes.
     *
     * @param array An array that contains (r, g, b) colors.
     * @return A counted distinct color.
     */
    public static int countDistinctColors(int[] array) {
        // Linear scan against the list already seen. Example: {red, red, blue} gives 2.
        final List<Integer> distinct = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            int color = array[i];
            if (!containsColor(distinct, color)) {
                distinct.add(color);
            }
        }
        return distinct.size();
    }


    /**
     * Whether the specified list contains specified color.
     *
     * @param colors A list that contains (r, g, b) colors.
     * @param color  target rgb int color.
     * @return <code>true</code> if exists, otherwise <code>false</code>.
     */
    public static boolean containsColor(List<Integer> colors, int color) {
        // Whether the specified color has already existed in the palette.
        boolean exists = false;
        // Compares the full int, so the same RGB with a different alpha counts as distinct.
        for (int target : colors) {
            if (target == color) {
                exists = true;
                break;
            }
        }
        return exists;
    }
}
