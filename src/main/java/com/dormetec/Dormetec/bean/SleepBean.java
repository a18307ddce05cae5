/*
 * Maps one row of the SLEEP table through the xUtils @Table and @Column annotations. A row holds a
 * time, volume, mode, light level, red, green and blue values, an FM frequency and an on flag.
 * Every column field is public and also has a getter and setter, so callers may reach the same
 * value either way.
 */
package com.dormetec.Dormetec.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SLEEP")
public class SleepBean {

    /**
     * time, volume and mode are Java bytes, so each holds only -128 to 127; an int passed through
     * a cast wraps around, so 200 becomes -56.
     */
    @Column(name = "time")
    public byte time;
    @Column(name = "volume")
    public byte volume;
    @Column(name = "mode")
    public byte mode;
    @Column(name = "light")
    public int light;
    /**
     * The colour is kept as three separate int columns, one per channel, rather than one packed
     * value, so each channel is read and written on its own.
     */
    @Column(name = "color_r")
    public int color_r;
    @Column(name = "color_g")
    public int color_g;
    @Column(name = "color_b")
    public int color_b;
    @Column(name = "fm_freq")
    public float fm_freq;
    @Column(name = "on")
    public boolean on;


    /**
     * With isId and autoGen set, xUtils treats _id as the table's generated primary key; on a
     * newly built object it holds the int default of 0.
     */
    @Column(isId = true, autoGen = true, name = "_id")
    private int _id;

    public int getColor_b() {
        return color_b;
    }

    public void setColor_b(int color_b) {
        this.color_b = color_b;
    }

    public int getColor_g() {
        return color_g;
    }

    public void setColor_g(int color_g) {
        this.color_g = color_g;
    }

    public int getColor_r() {
        return color_r;
    }

    public void setColor_r(int color_r) {
        this.color_r = color_r;
    }

    public float getFm_freq() {
        return fm_freq;
    }

    public void setFm_freq(float fm_freq) {
        this.fm_freq = fm_freq;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public byte getMode() {
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public byte getTime() {
        return time;
    }

    public void setTime(byte time) {
        this.time = time;
    }

    public byte getVolume() {
        return volume;
    }

    public void setVolume(byte volume) {
        this.volume = volume;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

}
