/*
 * Data holder for the Draw/SetInfo command. The constructor sets that command, so an instance is
 * ready to send once its fields are filled. It carries a text string and its colour, int codes for
 * picture and text effects, font, speed and size, four text-frame position and size values, and an
 * LCD array. Every field has a plain getter and setter, with no checks or conversions between
 * them.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawSetInfoRequest extends BaseRequestJson {

    /**
     * Text and TextColor are the only string fields; every other value is an int or an int array.
     */
    @JSONField(name = "Text")
    private String text;
    @JSONField(name = "TextColor")
    private String textColor;
    /**
     * The effect, font, speed and size fields are plain ints with no range check in this class,
     * and when left unset they stay 0.
     */
    @JSONField(name = "PicEffect")
    private int picEffect;
    @JSONField(name = "TextEffect")
    private int textEffect;
    @JSONField(name = "TextFont")
    private int textFont;
    @JSONField(name = "TextSpeed")
    private int textSpeed;
    @JSONField(name = "TextSize")
    private int textSize;
    /**
     * The four frame values are independent ints. Nothing here keeps the width or height positive
     * or the start point inside any bound.
     */
    @JSONField(name = "TextStartX")
    private int textStartX;
    @JSONField(name = "TextStartY")
    private int textStartY;
    @JSONField(name = "TextFrameWidth")
    private int textFrameWidth;
    @JSONField(name = "TextFrameHeight")
    private int textFrameHeight;
    /**
     * Stored by reference: setLcdArray keeps the caller's array and getLcdArray returns it, so
     * later edits to that array change this request.
     */
    @JSONField(name = "LcdArray")
    private int[] lcdArray;

    /**
     * Because the command is set in the constructor, callers never set it themselves, unlike the
     * requests in this package that set none.
     */
    public DrawSetInfoRequest(){
        setCommand("Draw/SetInfo");
    }

    public int[] getLcdArray() {
        return lcdArray;
    }

    public int getPicEffect() {
        return picEffect;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public int getTextEffect() {
        return textEffect;
    }

    public int getTextFont() {
        return textFont;
    }

    public int getTextFrameHeight() {
        return textFrameHeight;
    }

    public int getTextFrameWidth() {
        return textFrameWidth;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextSpeed() {
        return textSpeed;
    }

    public int getTextStartX() {
        return textStartX;
    }

    public int getTextStartY() {
        return textStartY;
    }

    public void setLcdArray(int[] lcdArray) {
        this.lcdArray = lcdArray;
    }

    public void setPicEffect(int picEffect) {
        this.picEffect = picEffect;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextEffect(int textEffect) {
        this.textEffect = textEffect;
    }

    public void setTextFont(int textFont) {
        this.textFont = textFont;
    }

    public void setTextFrameHeight(int textFrameHeight) {
        this.textFrameHeight = textFrameHeight;
    }

    public void setTextFrameWidth(int textFrameWidth) {
        this.textFrameWidth = textFrameWidth;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTextSpeed(int textSpeed) {
        this.textSpeed = textSpeed;
    }

    public void setTextStartX(int textStartX) {
        this.textStartX = textStartX;
    }

    public void setTextStartY(int textStartY) {
        this.textStartY = textStartY;
    }
}
