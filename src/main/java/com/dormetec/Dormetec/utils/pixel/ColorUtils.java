package com.dormetec.Dormetec.utils.pixel;

import android.content.res.Resources;
import android.graphics.Color;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.R;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides some useful methods for manipulating colors.
 * <p>
 */
public class ColorUtils {
    /**
     * Convert byte array to pixel array.
     *
     * @param bytes An byte array that contains (r, g, b) colors.
     * @return An array that contains (r, g, b) colors.
     */
    public static int[] bytesToPixels(byte[] bytes) {
        // Three bytes per pixel in R, G, B order. The length must be a multiple of 3, or bytes[i +
        // 1] or bytes[i + 2] goes out of range. Masking turns signed bytes into 0..255, and
        // Color.rgb makes every pixel opaque.
        final int length = bytes.length / 3;
        int[] colors = new int[length];
        for (int i = 0, j = 0; i < bytes.length; i += 3, j++) {
            colors[j] = Color.rgb(bytes[i] & 0xFF, bytes[i + 1] & 0xFF, bytes[i + 2] & 0xFF);
        }
        return colors;
    }

    /**
     * Convert a pixel to byte array.
     *
     * @param color A rgb int color;
     * @return An array that represents a bytes values of rgb.
     */
    public static byte[] colorToRgbBytes(int color) {
        // Alpha is dropped; only the low 24 bits are used.
        final byte red = (byte) ((color >> 16) & 0xFF);
        final byte green = (byte) ((color >> 8) & 0xFF);
        final byte blue = (byte) (color & 0xFF);
        return new byte[]{red, green, blue};
    }

    /**
     * Convert a rgb color to int array.
     *
     * @param color A rgb int color;
     * @return An array that represents a int values of rgb.
     */
    public static int[] colorToRgbInts(int color) {
        return new int[]{(color >> 16) & 0xFF, (color >> 8) & 0xFF, color & 0xFF};
    }

    /**
     * Fill color by specified color.
     *
     * @param target A target will be painted.
     * @param color  target rgb int color.
     */
    public static void fillColor(byte[] target, int color) {
        final byte[] rgb = colorToRgbBytes(color);
        // target.length must be a multiple of 3, or the last write throws.
        for (int i = 0; i < target.length; i += 3) {
            target[i] = rgb[0]; // R
            target[i + 1] = rgb[1]; // G
            target[i + 2] = rgb[2]; // B
        }
    }

    /**
     * Parse a color from an alpha value and a hex rgb string.
     *
     * @param alpha  Alpha value, written as two hex digits.
     * @param rgbHex Hex rgb string appended after the alpha.
     * @return Parsed color.
     */
    public static int parseColorWithAlpha(int alpha, String rgbHex) {
        // Alpha is padded to two hex digits to build "#AARRGGBB". Example: alpha 10 with "FF0000"
        // gives "#0aFF0000". rgbHex must be six hex digits, and alpha must be 0..255, or
        // parseColor rejects the string.
        StringBuffer buffer = new StringBuffer();
        buffer.append("#");
        if (alpha <= 15) {
            buffer.append("0" + Integer.toHexString(alpha));
        } else {
            buffer.append(Integer.toHexString(alpha));
        }
        return Color.parseColor(buffer.append(rgbHex).toString());
    }

    /**
     * Transform pixels to 'rgb' format.
     *
     * @param pixels An array that contains rgb color.
     * @return Transformed rgb pixel bytes.
     */
    public static byte[] pixelsToRgbBytes(int[] pixels) {
        // Writes 3 bytes per pixel and drops alpha, so a round trip through bytesToPixels comes
        // back opaque.
        final byte[] rgbBytes = new byte[pixels.length * 3];
        for (int i = 0, j = 0, l = pixels.length; i < l; i++) {
            byte[] rgb = colorToRgbBytes(pixels[i]);
            rgbBytes[j++] = rgb[0];
            rgbBytes[j++] = rgb[1];
            rgbBytes[j++] = rgb[2];
        }
        return rgbBytes;
    }

    /**
     * Transform pixels to 'rgb' format.
     *
     * @param pixels An array that contains rgb color.
     * @return Transformed rgb pixel array values.
     */
    public static int[] pixelsToRgbInts(int[] pixels) {
        final int[] rgbInts = new int[pixels.length * 3];
        for (int i = 0, j = 0, l = pixels.length; i < l; i++) {
            int[] rgb = colorToRgbInts(pixels[i]);
            rgbInts[j++] = rgb[0];
            rgbInts[j++] = rgb[1];
            rgbInts[j++] = rgb[2];
        }
        return rgbInts;
    }

    /**
     * 把像素颜色数组，切割为多个像素方块列表
     */
    public static List<int[]> splitPixelsIntoTiles(int[] bytes, int tileHor, int tileH, int cellWidth, int cellHeight) {
        // Cuts tileHor*tileH runs of cellWidth*cellHeight pixels. Null input gives an empty list;
        // short input makes arraycopy throw.
        List<int[]> tiles = new ArrayList<>();
        int tileLength = cellWidth * cellHeight;
        if (bytes != null) {
            int tileCount = tileHor * tileH;
            int index = 0;
            for (int i = 0; i < tileCount; i++) {
                int[] tilePixels = new int[tileLength];
                System.arraycopy(bytes, index, tilePixels, 0, tileLength);
                index = index + tileLength;
                tiles.add(tilePixels);
            }
        }
        return tiles;
    }

    /**
     * Whether every pixel has black rgb (alpha is ignored).
     *
     * @param pixels An array that contains rgb color.
     * @return <code>true</code> if all pixels are black, otherwise <code>false</code>.
     */
    public static boolean isAllBlack(int[] pixels) {
        for (int color : pixels) {
            // The mask ignores alpha. An empty array returns true.
            if ((color & 0xFFFFFF) != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Turns an image 16*tileHor wide back into consecutive 16x16 tiles, the reverse of mergeTiles.
     * Example: tileHor 2, segment i = 17 (tile 1, row 1) reads source offset 16 + 1*32 = 48. The
     * length must be whole rows of tiles; any tail shorter than 16 keeps bgColor.
     */
    public static int[] arrangeTiles(int[] pixels, int tileHor) {
        Resources resources = GlobalApplication.getInstance().getResources();
        int bgColor = resources.getColor(R.color.colorBlack2);
        int[] tempPixels = new int[pixels.length];

        for (int i = 0; i < tempPixels.length; i++) {
            tempPixels[i] = bgColor;
        }

        int origin = (16 * tileHor);
        for (int i = 0; i < pixels.length / 16; i++) {
            int originPosition = (i / 16) % tileHor * 16 + (i / origin * 16 + i % 16) * origin;
            for (int x = 0; x < 16; x++) {
                int position = i * 16 + x;
                tempPixels[position] = pixels[originPosition + x];
            }
        }
        return tempPixels;
    }

    /**
     * Transform 'rgb' format bytes to tiles splice groups
     *
     * @param bytes    An array that contains rgb color.
     * @param tileSize The target size of the tile array
     * @return a set of tiles data arrays
     */
    public static List<int[]> bytesToTiles(byte[] bytes, int tileSize, int tilesSize) {
        // Each group is tileSize*tilesSize tiles of 768 RGB bytes, merged tilesSize per row.
        // Example: 2x2 makes a group 3072 bytes, so 6144 bytes give 2 arrays of 1024 pixels. Bytes
        // short of a full group are ignored.
        int tileGroups = bytes.length / (16 * 16 * tileSize * tilesSize * 3);
        List<int[]> tileGroupsList = new ArrayList<>();
        for (int i = 0; i < tileGroups; i++) {
            List<int[]> temp = new ArrayList<>();
            for (int j = 0; j < tileSize * tilesSize; j++) {
                byte[] tile = new byte[16 * 16 * 3];
                System.arraycopy(bytes, 16 * 16 * tileSize * tilesSize * 3 * i + j * 16 * 16 * 3, tile, 0, 16 * 16 * 3);
                temp.add(bytesToPixels(tile));
            }
            tileGroupsList.add(mergeTiles(temp, tilesSize));
        }
        return tileGroupsList;
    }


    /**
     * 对多个像素方块列表，按每组的个数重新合并为几组
     */
    public static List<int[]> regroupTiles(List<int[]> tiles, int tileHor, int tileH) {
        // At 1x1 the same list instance is returned. Tiles left over after the last full group are
        // dropped, and tileH is used as the count per row.
        if (tileHor == 1 && tileH == 1) return tiles;
        List<int[]> output = new ArrayList<>();
        //总共个数
        int tileCount = tileHor * tileH;
        int groupCount = tiles.size() / tileCount;

        for (int i = 0; i < groupCount; i++) {
            List<int[]> delegate = new ArrayList<>();
            for (int j = 0; j < tileCount; j++) {
                delegate.add(tiles.get(i * tileCount + j));
            }
            int[] values = mergeTiles(delegate, tileH);
            output.add(values);
        }
        return output;
    }

    /**
     * 把多个 16*16 像素分片，按照指定的水平拼接个数，拼接成一个像素数组
     */
    public static int[] mergeTiles(List<int[]> tiles, int tileHor) {
        // Tiles are treated as 16x16 whatever their length. Example: tileHor 2 with 4 tiles gives
        // a 32x32 image, and tile 2 starts at row 16, column 0. An empty list throws.
        int[] pixels = new int[tiles.size() * tiles.get(0).length];
        for (int i = 0; i < tiles.size(); i++) {
            int rowMultiple = i / tileHor;
            int positionStartRow = rowMultiple * 16;
            int positionStartColumn = i % tileHor * 16;
            int[] delegate = tiles.get(i);
            for (int x = 0; x < delegate.length; x++) {
                int tileRow = x / 16;
                int tileColumn = x % 16;
                pixels[(tileRow + positionStartRow) * (16 * tileHor) + positionStartColumn + tileColumn] = delegate[x];
            }
        }
        return pixels;
    }

    /**
     * Set pixel color by specified position.
     *
     * @param result A result array.
     * @param color  A rgb int color.
     * @param y      The y coordinate of pixel.
     * @param x      The x coordinate of pixel
     */
    public static void setPixel(byte[] result, int color, int y, int x) {
        final byte[] rgb = colorToRgbBytes(color);
        // The row stride is fixed at 256 pixels. Offsets past the end are skipped silently, and x
        // and y must be non-negative.
        int offset = (y * 256 + x) * 3;
        if (offset + 2 < result.length) {
            result[offset] = rgb[0];
            result[offset + 1] = rgb[1];
            result[offset + 2] = rgb[2];
        }
    }

    /**
     * Adjust the saturation of a color.
     * <p>
     *
     * @param color       Source color.
     * @param saturatePct Saturate percent, greater than 100 means increment, otherwise decrement.
     * @return Saturated color.
     */
    public static int adjustSaturation(int color, int saturatePct) {
        final int red = (color >> 16) & 0xFF;
        final int green = (color >> 8) & 0xFF;
        final int blue = color & 0xFF;
        float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        // Scales saturation by pct/100. Example: 150 on 0.4 gives 0.6. The result is opaque.
        hsv[1] = (float) ((hsv[1] * saturatePct) / 100.0);
        return Color.HSVToColor(hsv);
    }

    /**
     * Whether the specified color is bright color, this method is used for determining the color of the contrast of the
     * text, in order to improve the readability of the text.
     *
     * @param color Target color.
     * @return <code>true</code> if the color is light, otherwise <code>false</code>.
     */
    public static boolean isBright(int color) {
        final int red = (color >> 16) & 0xFF;
        final int green = (color >> 8) & 0xFF;
        final int blue = color & 0xFF;
        float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        // Only the HSV value, max(r, g, b)/255, is used, so pure blue counts as bright.
        return hsv[2] > 0.5; // > 0.5 as bright color, otherwise it is dark color.
    }

    /**
     * Transform frames to 'rgb' format.
     *
     * @param frames An array that contains rgb color.
     * @return Transformed rgb color outcome strings.
     */
    public static List<String> colorsToHexStrings(List<Integer> frames) {
        // Null gives an empty list. Each color becomes 3 RGB bytes, dropping alpha, before
        // ResourceUtils.encodeBytes.
        if (frames == null) return new ArrayList<>();
        List<String> hexStrings = new ArrayList<>();
        for (int color : frames) {
            final byte red = (byte) android.graphics.Color.red(color);
            final byte green = (byte) android.graphics.Color.green(color);
            final byte blue = (byte) android.graphics.Color.blue(color);
            byte[] bytes = new byte[]{red, green, blue};
            String hexString = ResourceUtils.base64Encode(bytes);
            hexStrings.add(hexString);
        }
        return hexStrings;
    }

    /** The side of the square picture that three-byte RGB data of this length holds. */
    public static int getSideLength(byte[] rgbBytes) {
        return (int) Math.round(Math.sqrt(rgbBytes.length / 3.0));
    }

    /** The colour with its alpha set to the given percentage of opaque. */
    public static int applyAlpha(int color, int alphaPercent) {
        return (color & 0x00FFFFFF) | ((255 * alphaPercent / 100) << 24);
    }

    /**
     * Distinct colours in RGB data, reading every step-th pixel; counting stops once it passes
     * limit, so the result is at most limit + 1.
     */
    public static int countColors(byte[] rgbBytes, int limit, int step) {
        java.util.Set<Integer> seen = new java.util.HashSet<>();
        if (rgbBytes == null) return 0;
        for (int i = 0; i + 2 < rgbBytes.length && seen.size() <= limit; i += 3 * Math.max(1, step)) {
            seen.add(Color.rgb(rgbBytes[i] & 0xFF, rgbBytes[i + 1] & 0xFF, rgbBytes[i + 2] & 0xFF));
        }
        return seen.size();
    }

    /**
     * The first length bytes of RGB data with only its maxColors most frequent colours left: every
     * other pixel takes the nearest of them.
     */
    public static byte[] reduceColors(byte[] rgbBytes, int length, int maxColors) {
        final java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int i = 0; i + 2 < length; i += 3) {
            int c = Color.rgb(rgbBytes[i] & 0xFF, rgbBytes[i + 1] & 0xFF, rgbBytes[i + 2] & 0xFF);
            Integer n = counts.get(c);
            counts.put(c, n == null ? 1 : n + 1);
        }
        List<Integer> kept = new ArrayList<>(counts.keySet());
        java.util.Collections.sort(kept, (a, b) -> counts.get(b) - counts.get(a));
        if (kept.size() > maxColors) kept = kept.subList(0, maxColors);
        byte[] result = new byte[length];
        for (int i = 0; i + 2 < length; i += 3) {
            int r = rgbBytes[i] & 0xFF, g = rgbBytes[i + 1] & 0xFF, b = rgbBytes[i + 2] & 0xFF;
            int best = kept.get(0);
            long bestDist = Long.MAX_VALUE;
            for (int c : kept) {
                long dr = Color.red(c) - r, dg = Color.green(c) - g, db = Color.blue(c) - b;
                long dist = dr * dr + dg * dg + db * db;
                if (dist < bestDist) {
                    bestDist = dist;
                    best = c;
                }
            }
            result[i] = (byte) Color.red(best);
            result[i + 1] = (byte) Color.green(best);
            result[i + 2] = (byte) Color.blue(best);
        }
        return result;
    }

    public static boolean containsColor(List<Integer> colors, int color) {
        return colors != null && colors.contains(color);
    }

    /** A copy of the colours ordered by hue, then by brightness. */
    public static List sortColors(List colors) {
        List<Integer> sorted = new ArrayList<>();
        for (Object c : colors) sorted.add((Integer) c);
        java.util.Collections.sort(sorted, (a, b) -> {
            float[] ha = new float[3], hb = new float[3];
            Color.colorToHSV(a, ha);
            Color.colorToHSV(b, hb);
            int byHue = Float.compare(ha[0], hb[0]);
            return byHue != 0 ? byHue : Float.compare(ha[2], hb[2]);
        });
        return sorted;
    }

    /**
     * RGB data of a picture made of rowCnt x columnCnt 16-pixel screens (frames stacked one under
     * the other) put into screen order, the order the devices and the cloud format take: each
     * 16x16 tile follows the one before, as arrangeTiles orders pixels.
     */
    public static byte[] turnData(byte[] rgbBytes, int rowCnt, int columnCnt) {
        return pixelsToRgbBytes(arrangeTiles(bytesToPixels(rgbBytes), Math.max(1, columnCnt)));
    }

    /**
     * Cuts one frame of RGB data, a row-major picture of rows x columns 16 x 16 screens, into the
     * screens' own 16 x 16 pictures, one after another (row by row of screens).
     */
    public static byte[] toSmallData(byte[] rgbBytes, int rows, int columns) {
        int side = 16;
        int width = side * columns;
        byte[] result = new byte[rgbBytes.length];
        int out = 0;
        for (int tileY = 0; tileY < rows; tileY++) {
            for (int tileX = 0; tileX < columns; tileX++) {
                for (int y = 0; y < side; y++) {
                    int from = ((tileY * side + y) * width + tileX * side) * 3;
                    if (from + side * 3 <= rgbBytes.length && out + side * 3 <= result.length) {
                        System.arraycopy(rgbBytes, from, result, out, side * 3);
                    }
                    out += side * 3;
                }
            }
        }
        return result;
    }

    /** The colour as "#RRGGBB", the form Color.parseColor reads back. */
    public static String toHexString(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    /** A hue slider position (0..100) as the full-brightness colour's red, green and blue (0..255). */
    public static double[] levelToRgb(int level) {
        int color = Color.HSVToColor(new float[]{level * 360f / 100f, 1f, 1f});
        return new double[]{Color.red(color), Color.green(color), Color.blue(color)};
    }

    /** The hue slider position (0..100) of a colour given as red, green and blue (0..255). */
    public static double rgbToLevel(int red, int green, int blue) {
        float[] hsv = new float[3];
        Color.RGBToHSV(red, green, blue, hsv);
        return hsv[0] * 100.0 / 360.0;
    }
}
