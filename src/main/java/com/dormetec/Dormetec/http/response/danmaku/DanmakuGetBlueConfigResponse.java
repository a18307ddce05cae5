/*
 * Holds a danmaku display setup of background, color, speed and text size, with one getter and one
 * setter per field. No field is derived from another.
 */
package com.dormetec.Dormetec.http.response.danmaku;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DanmakuGetBlueConfigResponse extends BaseResponseJson {

    private int Background;
    /**
     * The int fields start at 0, but Color starts as "#FFFFFF". It keeps that value when setColor
     * is never called, so it is never null by default.
     */
    private String Color = "#FFFFFF";
    private int Speed;
    private int TextSize;

    public int getBackground() {
        return Background;
    }

    public void setBackground(int background) {
        Background = background;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getTextSize() {
        return TextSize;
    }

    public void setTextSize(int textSize) {
        TextSize = textSize;
    }
}
