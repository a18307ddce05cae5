package com.dormetec.Dormetec.bluetooth;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The light settings of the light pages (one row): the page shown, and the clock, colour, sound,
 * special and temperature modes with their colours. state is 0 with the light on, 1 with it off.
 * LightViewModel keeps it and builds the commands from it; it is posted on EventBus when it changes.
 * The mini pages set the page's mode and colours, which the command of that page reads (clockMode,
 * colorRed, soundMode, specialEffect, tempMode...).
 */
public class BluetoothEvent extends BaseModel {
    private int _id;
    public int state;
    public byte pageIndex;
    public byte mode;
    public byte red;
    public byte green;
    public byte blue;
    public byte brightness;
    public byte boxIndex;
    public byte lightMode;
    public byte tempType;
    public byte topRed;
    public byte topGreen;
    public byte topBlue;
    public byte downRed;
    public byte downGreen;
    public byte downBlue;
    public byte clockMode;
    public byte clockRed;
    public byte clockGreen;
    public byte clockBlue;
    public byte colorMode;
    public byte colorRed;
    public byte colorGreen;
    public byte colorBlue;
    public byte colorBrightness;
    public byte soundMode;
    public byte soundRed;
    public byte soundGreen;
    public byte soundBlue;
    public byte soundSensitivity;
    public byte soundSpeed;
    public byte soundBrightness;
    public byte specialEffect;
    public byte tempMode;
    public byte tempRed;
    public byte tempGreen;
    public byte tempBlue;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getState() {
        return state;
    }

    public byte getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(byte pageIndex) {
        this.pageIndex = pageIndex;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = clockMode = colorMode = mode;
    }

    public void setRed(byte red) {
        this.red = clockRed = colorRed = red;
    }

    public void setGreen(byte green) {
        this.green = clockGreen = colorGreen = green;
    }

    public void setBlue(byte blue) {
        this.blue = clockBlue = colorBlue = blue;
    }

    public void setBrightness(byte brightness) {
        this.brightness = colorBrightness = brightness;
    }

    public byte getBoxIndex() {
        return boxIndex;
    }

    public void setBoxIndex(byte boxIndex) {
        this.boxIndex = specialEffect = boxIndex;
    }

    public byte getLightMode() {
        return lightMode;
    }

    public void setLightMode(byte lightMode) {
        this.lightMode = soundMode = lightMode;
    }

    public byte getTempType() {
        return tempType;
    }

    public void setTempType(byte tempType) {
        this.tempType = tempMode = tempType;
    }

    public void setTempRed(byte tempRed) {
        this.tempRed = tempRed;
    }

    public void setTempGreen(byte tempGreen) {
        this.tempGreen = tempGreen;
    }

    public void setTempBlue(byte tempBlue) {
        this.tempBlue = tempBlue;
    }

    public void setTopRed(byte topRed) {
        this.topRed = soundRed = topRed;
    }

    public void setTopGreen(byte topGreen) {
        this.topGreen = soundGreen = topGreen;
    }

    public void setTopBlue(byte topBlue) {
        this.topBlue = soundBlue = topBlue;
    }

    public void setDownRed(byte downRed) {
        this.downRed = downRed;
    }

    public void setDownGreen(byte downGreen) {
        this.downGreen = downGreen;
    }

    public void setDownBlue(byte downBlue) {
        this.downBlue = downBlue;
    }
}
