/*
 * Turns text into 16×16 monochrome glyph data read from a bitmap font file in the app assets. Each
 * UTF-16 code unit is mapped by getGlyphIndex to a glyph position, and getWordInfo seeks there on
 * the one shared asset stream and reads 32 bytes. The public methods either concatenate those
 * bytes (textToBytes) or unpack them into a boolean pixel grid (textToBitmap). Characters outside
 * the listed ranges come out as 32 zero bytes, which give empty cells.
 */
package com.dormetec.Dormetec.utils;

import android.app.Activity;
import android.content.Context;

import com.dormetec.Dormetec.GlobalApplication;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;

public class FontLoader {

    private static String TAG = "FontUtil";

    private static String FONT_FILE = "dormetec_fond16_default.bin";

    /**
     * Bytes per glyph: 16 columns of 16 bits each.
     */
    private static int WORD_BYTES = 32;
    private int fontHeightPx = 16;
    private int fontWidthPx = 16;
    private int fontRowCount = 16;
    private Context context;

    /**
     * Ranges are ascending and non-overlapping. The glyph index is the position within these
     * ranges laid end to end, and getGlyphIndex stops at the first range whose start lies above
     * the code point.
     */
    private final int[][] UNICODE_RANGES = {
            {0x0021, 0x007e}, //半角文字（括号内为Unicode码点）
            {0x00a1, 0x02af},
            {0x0370, 0x052f}, //希腊语和科普特语, 西里尔字母
            {0x0600, 0x06ff},
            {0x0750, 0x077f},
            {0x0e00, 0x0e7f}, //泰文
            {0x1100, 0x11ff}, //谚文 (朝鲜文)
            {0x1e00, 0x1fff},
            {0x2e80, 0x2fdf}, //中日韩汉字等。
            {0x2ff0, 0x2fff},
            {0x3000, 0x303f}, //CJK辅助符号
            {0x3040, 0x30ff}, //日文平假名与片假名
            {0x3130, 0x318f}, //谚文兼容字母
            {0x31c0, 0x31ef},
            {0x31f0, 0x331f},
            {0x4e00, 0x9fa5}, //中日韩统一表意文字
            {0xac00, 0xd8af}, //谚文
            {0xff00, 0xffef}  //半宽和全宽形式
    };

    /**
     * @param activity activity
     * @throws IOException 文件解析的异常
     */
    public FontLoader(Context activity) throws IOException {
        // The font asset is opened once here; the stream stays open and is reused by every glyph
        // lookup.
        this.context = activity;
        try
        {
            fontStream = activity.getResources().getAssets().open(FONT_FILE);
        }
        catch (NullPointerException e){
            // Falls back to the application's assets when the given context, or something it
            // returns, is null.
            fontStream = GlobalApplication.getInstance().getResources().getAssets().open(FONT_FILE);
        }
    }


    InputStream fontStream = null;


    /**
     * Returns the code point's position within all ranges laid end to end. It returns 0xffff when
     * the code point is below the first range, in a gap between ranges, or above the last.
     * Example: 'A' (0x41) gives 0x41 − 0x21 = 32; 0xA1 gives 94, because the first range holds
     * 0x7E − 0x21 + 1 = 94 code points; 0x0300 sits in the gap before 0x0370 and gives 0xffff.
     */
    private int getGlyphIndex(int codePoint) {
        int baseIndex = 0;
        for (int i = 0; i < UNICODE_RANGES.length; i++) {
            if (codePoint < UNICODE_RANGES[i][0]) { //不符合所有的范围
                return 0xffff;
            }
            if (codePoint <= UNICODE_RANGES[i][1]) {
                return baseIndex + codePoint - UNICODE_RANGES[i][0];
            }
            // Past this range: add its size to the running offset and try the next one.
            baseIndex += UNICODE_RANGES[i][1] - UNICODE_RANGES[i][0] + 1;
        }
        System.out.printf("we can't find the word 0x%x\n", codePoint);
        return 0xffff;
    }


    /**
     * 获取某个字的字节码
     *
     * @param context
     * @param codePoint 字的Unicode码点
     */
    private byte[] getWordInfo(Context context, int codePoint) {
        int wordLength = WORD_BYTES;
        try {
            byte[] buffer;

            // Unmapped code points yield 32 zero bytes, which draw as an empty cell.
            int glyphIndex = getGlyphIndex(codePoint);
            if (glyphIndex == 0xffff) {
                LogUtils.logDebug(TAG,"getWordInfo: err at: " + codePoint);
                return new byte[WORD_BYTES];
            }

            final int point = glyphIndex;
            // reset() is relied on to bring the stream back to the start of the file, so the skip
            // is an absolute offset; for 'A' that offset is 32 × 32 = 1024 bytes.
            fontStream.reset();
            fontStream.skip(point * wordLength);

            // 一个字是32bytes
            buffer = new byte[wordLength];

            fontStream.read(buffer, 0, wordLength);
            return buffer;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new byte[WORD_BYTES];
    }

    /**
     * Half-width code points add fontWidthPx and others add fontHeightPx. Both are 16, so every
     * code unit adds 16 px; for example, "A中" gives 32.
     */
    private int getTextWidth(int[] codePoints) {
        int textWidth = 0;
        for (int point : codePoints) {
            textWidth += isHalfWidth(point) ? fontWidthPx : fontHeightPx;
        }
        return textWidth;
    }

    /**
     * True for every code point up to 0x7E, including space and control characters below the first
     * range.
     */
    private boolean isHalfWidth(int point) {
        return point <= UNICODE_RANGES[0][1];
    }

    // 把整型数组的16x16字体转换为16x16的二维数组，填充bitmap
    private static void fillBitmapColumns(int[] columns, boolean[][] bitmap,
                                          int fontWidth,
                                          int fontColumnCount,
                                          int character) {
        // Each int in columns is one vertical glyph column whose bit n is pixel row n. Bit n of
        // columns[k] is therefore written to bitmap[n][character × fontWidth + k]. Example:
        // character 2, int 5 with bit 3 set gives bitmap[3][37] = true.
        for (int column = 0; column < fontColumnCount; column++) {
            for (int row = 0; row < fontWidth; row++) {
                if ((columns[row] & (1 << column)) != 0) {
                    bitmap[column][character * fontWidth + row] = true;
                } else {
                    bitmap[column][character * fontWidth + row] = false;
                }
            }
        }
    }

    /**
     * 转化文字内容为bitmap
     *
     * @param text Unicode字符串
     * @return 返回一个二维布尔数组
     */
    public boolean[][] textToBitmap(String text) {
        byte[] byteCodepoints = null;
        try {
            byteCodepoints = text.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // One entry per 16-bit code unit, built little-endian from the byte pair: 0x41 0x00 gives
        // 0x41.
        int[] codePoints = new int[byteCodepoints.length / 2];

        // 将数组的每两个字节转化为一个int存进数组codePoints
        for (int i = 0; i < codePoints.length; i++) {
            codePoints[i] = CommonUtil.toUnsignedInt(byteCodepoints[i * 2])
                    | (CommonUtil.toUnsignedInt(byteCodepoints[i * 2 + 1]) << 8);
        }
        // 获取文字宽度
        int bitmapWidth = getTextWidth(codePoints);

        // 生成位图
        boolean[][] bitmap = new boolean[fontHeightPx][bitmapWidth];

        // 32 glyph bytes become 16 column words.
        int fontWidth = WORD_BYTES / 2;
        int[][] fontArray = new int[codePoints.length][fontWidth];

        // 构造字模数组
        for (int i = 0; i < codePoints.length; i++) {
            byte[] fontBuffer = getWordInfo(context, codePoints[i]);
            if (fontBuffer == null) {
                return null;
            }

            // 先把字节转为int
            for (int j = 0; j < fontBuffer.length / 2; j++) {
                // Glyph bytes are read as little-endian 16-bit column words.
                fontArray[i][j] = CommonUtil.toUnsignedInt(fontBuffer[j * 2]) |
                        (CommonUtil.toUnsignedInt(fontBuffer[j * 2 + 1]) << 8);
            }
        }

        // 将字模写入bitmap
        for (int i = 0; i < fontArray.length; i++) {
            fillBitmapColumns(fontArray[i], bitmap, fontHeightPx, fontRowCount, i);
        }

        return bitmap;
    }

    /**
     * 转化文字内容为字节码，解析字库文件获得对应字符的数据
     *
     * @param text utf16le格式的字符串
     * @return 一维的字节码数组
     */
    public byte[] textToBytes(String text) {
        byte[] byteCodepoints;
        try {
            byteCodepoints = text.getBytes("UTF-16LE");

            int[] codePoints = new int[byteCodepoints.length / 2];

            // 将数组的每两个字节转化为一个int存进数组codePoints
            for (int i = 0; i < codePoints.length; i++) {
                codePoints[i] = CommonUtil.toUnsignedInt(byteCodepoints[i * 2])
                        | (CommonUtil.toUnsignedInt(byteCodepoints[i * 2 + 1]) << 8);
            }

            // Output is the glyphs back to back, 32 bytes each; "AB" gives 64 bytes, with 'A' in
            // bytes 0–31.
            byte[] byteArray = new byte[WORD_BYTES * codePoints.length];

            // 构造字模数组
            int index = 0;
            for (int i = 0; i < codePoints.length; i++) {
                byte[] fontBuffer = getWordInfo(context, codePoints[i]);
                if (fontBuffer == null) {
                    return null;
                }
                System.arraycopy(fontBuffer, 0, byteArray, index, fontBuffer.length);
                index += fontBuffer.length;
            }
            return byteArray;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-16LE encoding is unavailable.
        return new byte[1];
    }

    /**
     * 制作文字为utf16字节码
     *
     * @param string 输入文字
     * @return 返回一维的字节码数组
     */
    public byte[] encodeUtf16(String string) {
        byte[] buffLit = null;
        try {
            // Raw UTF-16LE code units, low byte first: "A" gives 0x41 0x00.
            buffLit = string.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ResourceUtils.printBytes(buffLit);

        return buffLit;
    }
}
