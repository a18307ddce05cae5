package com.dormetec.Dormetec.utils.font;

import android.content.Context;

import com.dormetec.Dormetec.utils.FontLoader;
import com.dormetec.Dormetec.utils.LogUtils;

import java.io.IOException;

/**
 * A text as LED dots, on the app's 16-pixel font (FontLoader): the glyph bytes the devices take,
 * and the dot matrix of the text at a scale, whole or as the window of one scroll frame.
 */
public class TextBitmap {

    private FontLoader fontLoader;
    private boolean[][] words = new boolean[0][0];
    private int scale = 16;
    private int layoutMode;
    private int previewWidth;
    private int offset;
    private boolean fixedSize;
    private boolean previewEnabled = true;

    public TextBitmap(Context context) {
        try {
            fontLoader = new FontLoader(context);
        } catch (IOException e) {
            LogUtils.logError("TextBitmap", "font", e);
        }
    }

    /** 32 bytes of glyph columns per character, in text order. */
    public byte[] encodeWords(String text, int font) {
        return fontLoader == null ? new byte[0] : fontLoader.textToBytes(text);
    }

    /** Lays the text out as dots; getWordMatrix then reads them. */
    public void initWords(String text, int font, int effect) {
        layoutMode = effect;
        boolean[][] glyphs = fontLoader == null || text == null ? null : fontLoader.textToBitmap(text);
        words = glyphs == null ? new boolean[0][0] : glyphs;
    }

    /** The text height in pixels; 16 draws each font dot once, 32 twice as large. */
    public void setScale(int scale) {
        this.scale = scale;
    }

    /** 0 keeps the text still; any other effect scrolls it, one column a frame. */
    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    /** The height of the frame the text is shown in. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** With a fixed size, every matrix has the frame's size, padded or cut. */
    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    /** With the preview off, getWordMatrix gives the whole text instead of the frame's window. */
    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    /** The number of scroll frames: the scaled text width in columns, 0 for still text. */
    public int getLength() {
        return layoutMode == 0 || words.length == 0 ? 0 : words[0].length * Math.max(1, scale / 16);
    }

    /** The dots of frame index: the scaled text, or the frame-sized window onto it. */
    public boolean[][] getWordMatrix(int index) {
        int factor = Math.max(1, scale / 16);
        int height = words.length * factor;
        int width = words.length == 0 ? 0 : words[0].length * factor;
        boolean windowed = (previewEnabled || fixedSize) && previewWidth > 0 && offset > 0;
        int outWidth = windowed ? previewWidth : width;
        int outHeight = windowed ? offset : height;
        int start = layoutMode != 0 && width > 0 ? index % width : 0;
        boolean[][] matrix = new boolean[outHeight][outWidth];
        for (int y = 0; y < Math.min(outHeight, height); y++) {
            for (int x = 0; x < outWidth && start + x < width; x++) {
                matrix[y][x] = words[y / factor][(start + x) / factor];
            }
        }
        return matrix;
    }
}
