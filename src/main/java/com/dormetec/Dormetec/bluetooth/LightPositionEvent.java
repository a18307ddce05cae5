/*
 * Holds one device's light settings as a DBFlow row, with public fields that are read and written
 * directly or through getters and setters, and that LightPositionEvent_Table saves and loads. The
 * private _id is the row key: it stays 0 until the row is first inserted, and the table adapter
 * reads and sets it through get_id and set_id. Colours are kept as signed bytes, so a channel
 * level above 127 reads as negative here.
 */
package com.dormetec.Dormetec.bluetooth;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * The light state of one device (row per Bluetooth address): colour light, VJ and music
 * effects, clock page and colours. LightViewModel keeps it and sends it; it is posted on EventBus
 * when it changes.
 */
public class LightPositionEvent extends BaseModel {
    /**
     * Row key, reached only through get_id and set_id; the table's exists() treats 0 or less as a
     * row not yet stored.
     */
    private int _id;
    public String address;
    public int mode;
    /**
     * A level of 200 is held as (byte) 200, which is -56; the table writes -56 and casts it back
     * to -56 on load, so the value survives the round trip unchanged.
     */
    public byte red;
    public byte green;
    public byte blue;
    public int brightness;
    public int effectMode;
    public boolean lightOn;
    public int musicMode;
    public int vjMode;
    public int sceneLevel;
    public int sceneMode;
    public int timeMode;
    public byte timeRed;
    public byte timeGreen;
    public byte timeBlue;
    public int timeOption;
    /**
     * May be null; the table then stores NULL in its BLOB column and may read null back.
     */
    public byte[] timeData;
    public int sysLight;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public byte getRed() {
        return red;
    }

    public void setRed(byte red) {
        this.red = red;
    }

    public byte getGreen() {
        return green;
    }

    public void setGreen(byte green) {
        this.green = green;
    }

    public byte getBlue() {
        return blue;
    }

    public void setBlue(byte blue) {
        this.blue = blue;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getEffectMode() {
        return effectMode;
    }

    public void setEffectMode(int effectMode) {
        this.effectMode = effectMode;
    }

    public boolean isLightOn() {
        return lightOn;
    }

    public void setLightOn(boolean lightOn) {
        this.lightOn = lightOn;
    }

    public int getMusicMode() {
        return musicMode;
    }

    public void setMusicMode(int musicMode) {
        this.musicMode = musicMode;
    }

    public int getVjMode() {
        return vjMode;
    }

    public void setVjMode(int vjMode) {
        this.vjMode = vjMode;
    }

    public void setSceneLevel(int sceneLevel) {
        this.sceneLevel = sceneLevel;
    }

    public void setSceneMode(int sceneMode) {
        this.sceneMode = sceneMode;
    }

    public int getTimeMode() {
        return timeMode;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }

    public void setTimeRed(byte timeRed) {
        this.timeRed = timeRed;
    }

    public void setTimeGreen(byte timeGreen) {
        this.timeGreen = timeGreen;
    }

    public void setTimeBlue(byte timeBlue) {
        this.timeBlue = timeBlue;
    }

    public void setTimeOption(int timeOption) {
        this.timeOption = timeOption;
    }

    public void setTimeData(byte[] timeData) {
        this.timeData = timeData;
    }

    /** The clock's four display flags, changed in place by the clock page. */
    public byte[] getTimeFlags() {
        // Returns the same array object as timeData, not a copy, so writes into it change what
        // this model holds and what it stores on its next save.
        return timeData;
    }
}
