/*
 * An xUtils row for the "SLEEP" table holding one group of settings: separate red, green and blue
 * ints, a float frequency, an int light level, byte-sized mode, time and volume, and an on flag.
 * The fields are public and also have plain getters and setters that return nothing. The id is
 * generated by the database on save.
 */
package com.dormetec.Dormetec.bean.device;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SLEEP")
public class SleepBean {
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    /**
     * The color is kept as three separate int columns, not one packed value, so each channel is
     * read and written on its own.
     */
    @Column(name = "color_b")
    public int color_b;
    @Column(name = "color_g")
    public int color_g;
    @Column(name = "color_r")
    public int color_r;
    /**
     * Stored as a float, so fractional values survive a round trip through the table.
     */
    @Column(name = "fm_freq")
    public float fm_freq;
    @Column(name = "light")
    public int light;
    /**
     * The byte fields mode, time and volume are signed in Java, so they hold -128 to 127, and a
     * larger value passed in by a cast reads back negative.
     */
    @Column(name = "mode")
    public byte mode;
    /**
     * The boolean column is named "on", and its getter follows the isOn form, not getOn.
     */
    @Column(name = "on")
    public boolean on;
    @Column(name = "time")
    public byte time;
    @Column(name = "volume")
    public byte volume;

    public int getColor_b() {
        return this.color_b;
    }

    public int getColor_g() {
        return this.color_g;
    }

    public int getColor_r() {
        return this.color_r;
    }

    public float getFm_freq() {
        return this.fm_freq;
    }

    public int getLight() {
        return this.light;
    }

    public byte getMode() {
        return this.mode;
    }

    public byte getTime() {
        return this.time;
    }

    public byte getVolume() {
        return this.volume;
    }

    public int get_id() {
        return this._id;
    }

    public boolean isOn() {
        return this.on;
    }

    public void setColor_b(int color_b) {
        this.color_b = color_b;
    }

    public void setColor_g(int color_g) {
        this.color_g = color_g;
    }

    public void setColor_r(int color_r) {
        this.color_r = color_r;
    }

    public void setFm_freq(float fm_freq) {
        this.fm_freq = fm_freq;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public void setTime(byte time) {
        this.time = time;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    /**
     * Normally left to the database, which fills it in when the row is saved.
     */
    public void set_id(int id) {
        this._id = id;
    }
}
