/*
 * Carries one piece of text together with its color, font, size, position, frame, speed and effect
 * settings, keeping text and color in Base64 form. initPixelTextJson fills the text as Base64 of
 * its UTF-16LE bytes and the color as Base64 of the bytes from ColorUtils.colorToRgbBytes. The fun
 * methods decode these back into a string, raw bytes, packed ints, or per-character font data
 * built with TextBitmap. Every field is public and also has a getter and setter, so both access
 * styles reach the same state.
 */
package com.dormetec.Dormetec.bean.cloud;

import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.utils.font.TextBitmap;
import com.dormetec.Dormetec.utils.pixel.ColorUtils;
import com.dormetec.Dormetec.utils.LogUtils;
import com.dormetec.Dormetec.utils.ResourceUtils;

import java.io.UnsupportedEncodingException;

public class PixelTextJson {

    /**
     * Effect direction codes 0 to 3; the effect setters accept any int without checking it against
     * these values.
     */
    public static final int LeftEffect = 0;
    public static final int RightEffect = 1;
    public static final int TopEffect = 2;
    public static final int BottomEffect = 3;
    public int picEffect;
    public int textEffect;
    public int startY;
    public int frameHeight;
    public int frameWidth;
    public int speed;
    /**
     * Plain int color kept apart from the Base64 color field; setting one never changes the other,
     * and funGetRawColor reads the Base64 field, not this one.
     */
    public int rawColor;

    public void setRawColor(int rawColor) {
        this.rawColor = rawColor;
    }

    public int getRawColor() {
        return rawColor;
    }
    public int startX;

    public int getPicEffect() {
        return picEffect;
    }

    public int getTextEffect() {
        return textEffect;
    }

    public int getStartY() {
        return startY;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrame(int startX, int startY, int frameWidth, int frameHeight) {
        setStartX(startX);
        setStartY(startY);
        setFrameWidth(frameWidth);
        setFrameHeight(frameHeight);
    }

    public byte[] getUnicode() {
        return unicode;
    }

    public void setUnicode(byte[] unicode) {
        this.unicode = unicode;
    }

    @SuppressWarnings("all")
    public byte[] unicode;

    public int getSpeed() {
        return speed;
    }

    public int getStartX() {
        return startX;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public void setPicEffect(int picEffect) {
        this.picEffect = picEffect;
    }

    public void setStartY(int startY) {
        this.startY = startY;
    }

    public void setStartX(int startX) {
        this.startX = startX;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setTextEffect(int textEffect) {
        this.textEffect = textEffect;
    }

    @SuppressWarnings("all")
    public int font;
    /**
     * Charset for every text conversion in this class, where most characters take two bytes, low
     * byte first, so "AB" encodes to 41 00 42 00. It is static and not final, so reassigning it
     * changes encoding and decoding for all instances at once.
     */
    public static String TextForm = "UTF-16LE";

    public String getColor() {
        return color;
    }

    public int getFont() {
        return font;
    }

    public String getText() {
        return text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFont(int font) {
        this.font = font;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Holds Base64 of the UTF-16LE bytes, not readable text; use funGetRawText to get the string
     * back.
     */
    @SuppressWarnings("all")
    public String text;
    @SuppressWarnings("all")
    public String color;

    private String TAG = "PixelTextJson";

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @SuppressWarnings("all")
    public int size;

    /**
     * Only text and color are filled; all other fields keep their defaults. A null text throws
     * NullPointerException. UTF-16LE is a charset every Java platform must support, so the catch
     * is not expected to run.
     */
    public static PixelTextJson initPixelTextJson(String text, int color) {
        PixelTextJson json = new PixelTextJson();
        try {
            LogUtils.logDebug("Text", "initPixelTextJson");
            ResourceUtils.printBytes(text.getBytes(TextForm));
            json.setText(ResourceUtils.base64Encode(text.getBytes(TextForm)));
            json.setColor(ResourceUtils.base64Encode(ColorUtils.colorToRgbBytes(color)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Decodes the text, passes it through ResourceUtils.distinctChars and encodes the result with
     * the selected font. funGetNoSameUnicode16 applies the same step to the same text, so both
     * outputs come from one character string. Needs the GlobalApplication instance to exist.
     */
    public byte[] funGetNoSameFontInfo() {
        TextBitmap mTextBitmap = new TextBitmap(GlobalApplication.getInstance());
        String mFinalText = ResourceUtils.distinctChars(funGetRawText());
        byte[] bufferAll = mTextBitmap.encodeWords(mFinalText, font);
        LogUtils.logDebug(TAG, "funGetNoSameFontInfo " + bufferAll.length);
        return bufferAll;
    }

    /**
     * Starts as an empty array so that a failed encoding returns zero bytes instead of null.
     */
    public byte[] funGetNoSameUnicode16() {
        byte[] buffer = new byte[0];
        try {
            buffer = ResourceUtils.distinctChars(funGetRawText()).getBytes(TextForm);
            LogUtils.logDebug(TAG, "funGetNoSameUnicode16 " + buffer.length);
            ResourceUtils.printBytes(buffer);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return buffer;
    }

    /**
     * Decodes the Base64 color bytes, converts them with ColorUtils.bytesToPixels and returns the
     * first entry of the result.
     */
    public int funGetRawColor() {
        byte[] arr = ResourceUtils.base64Decode(getColor());
        int[] mColor = ColorUtils.bytesToPixels(arr);
        return mColor[0];
    }

    /**
     * Packs the first three decoded bytes into bits 16 to 23, 8 to 15 and 0 to 7, leaving the top
     * byte zero. The & 0xFF mask stops sign extension, so bytes FF 80 00 give 0x00FF8000, not a
     * negative value. Fewer than three bytes throws ArrayIndexOutOfBoundsException.
     */
    public int funGetRawColorNoLight() {
        byte[] arr = ResourceUtils.base64Decode(getColor());
        int mColor = 0;
        mColor |= (arr[0] & 0xFF) << 16;
        mColor |= (arr[1] & 0xFF) << 8;
        mColor |= (arr[2] & 0xFF );
        return mColor;
    }

    /**
     * Base64-decodes the text and then decodes it as UTF-16LE; returns an empty string if the
     * charset step throws.
     */
    public String funGetRawText() {
        byte[] arr = ResourceUtils.base64Decode(getText());
        String mText = "";
        try {
            LogUtils.logDebug(TAG, "funGetRawText");
            ResourceUtils.printBytes(arr);
            mText = new String(arr, TextForm);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return mText;
    }

    /**
     * Returns the decoded bytes unchanged, without the distinctChars step that
     * funGetNoSameUnicode16 applies.
     */
    public byte[] funGetUnicode16() {
        byte[] buffer = ResourceUtils.base64Decode(getText());
        LogUtils.logDebug(TAG, "funGetUnicode16 " + buffer.length);
        ResourceUtils.printBytes(buffer);
        return buffer;
    }

}
