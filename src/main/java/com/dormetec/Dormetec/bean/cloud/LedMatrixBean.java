/*
 * Stores one saved matrix configuration as a row of the xUtils database table LedMatrix, with each
 * field bound to a column by its annotation. The class also implements Serializable, so a whole
 * configuration can be passed or written as one object. Text, pixel and preview data are held as
 * strings, and modes, option values, speeds, time and color as ints. None of the setters check or
 * transform their values, so callers must supply each value already in the form that readers of
 * these columns expect.
 */
package com.dormetec.Dormetec.bean.cloud;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "LedMatrix")
@SuppressWarnings("all")
public class LedMatrixBean implements Serializable {
    /**
     * String columns start as empty strings rather than null, so a bean stored before its setters
     * are called writes empty text instead of nulls.
     */
    @Column(name = "g2TextString")
    private String g2TextString = "";
    @Column(name = "previewData")
    private String previewData = "";
    @Column(name = "name")
    private String name = "";
    @Column(name = "g1TextString")
    private String g1TextString = "";
    @Column(name = "g1PixelData")
    private String g1PixelData = "";
    @Column(name = "g2PixelData")
    private String g2PixelData = "";
    /**
     * Primary key generated by the database when a row is inserted; a freshly constructed bean
     * holds the int default 0 here.
     */
    @Column(name = "_id",isId = true,autoGen = true)
    private int _id;
    @Column(name = "color")
    private int color;
    @Column(name = "e1OptionValue")
    private int e1OptionValue;
    @Column(name = "g2Mode")
    private int g2Mode;
    @Column(name = "g1Mode")
    private int g1Mode;
    @Column(name = "e1Mode")
    private int e1Mode;
    /**
     * The Java field is named time but the column is TIME, so any query against this table must
     * use the column name, not the field name.
     */
    @Column(name = "TIME")
    private int time;
    @Column(name = "speed1")
    private int speed1;
    @Column(name = "mixerMode")
    private int mixerMode;
    @Column(name = "e2Mode")
    private int e2Mode;
    @Column(name = "g2OptionValue")
    private int g2OptionValue;
    @Column(name = "g1OptionValue")
    private int g1OptionValue;
    @Column(name = "speed2")
    private int speed2;
    @Column(name = "e2OptionValue")
    private int e2OptionValue;

    /**
     * Takes no arguments, so instances can be built without values; every int field then stays 0
     * and every string stays empty.
     */
    public LedMatrixBean(){

    }

    public int getColor() {
        return color;
    }

    public int getE1Mode() {
        return e1Mode;
    }

    public int getE1OptionValue() {
        return e1OptionValue;
    }

    public int getE2Mode() {
        return e2Mode;
    }

    public int getE2OptionValue() {
        return e2OptionValue;
    }

    public int getG1Mode() {
        return g1Mode;
    }

    public int getG1OptionValue() {
        return g1OptionValue;
    }

    public String getG1PixelData() {
        return g1PixelData;
    }

    public String getG1TextString() {
        return g1TextString;
    }

    public int getG2Mode() {
        return g2Mode;
    }

    public int getG2OptionValue() {
        return g2OptionValue;
    }

    public String getG2PixelData() {
        return g2PixelData;
    }

    public String getG2TextString() {
        return g2TextString;
    }

    public int getMixerMode() {
        return mixerMode;
    }

    public String getName() {
        return name;
    }

    public String getPreviewData() {
        return previewData;
    }

    public int getSpeed1() {
        return speed1;
    }

    public int getSpeed2() {
        return speed2;
    }

    public int getTime() {
        return time;
    }

    public int get_id() {
        return _id;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setE1Mode(int e1Mode) {
        this.e1Mode = e1Mode;
    }

    public void setE1OptionValue(int e1OptionValue) {
        this.e1OptionValue = e1OptionValue;
    }

    public void setE2Mode(int e2Mode) {
        this.e2Mode = e2Mode;
    }

    public void setE2OptionValue(int e2OptionValue) {
        this.e2OptionValue = e2OptionValue;
    }

    public void setG1Mode(int g1Mode) {
        this.g1Mode = g1Mode;
    }

    public void setG1OptionValue(int g1OptionValue) {
        this.g1OptionValue = g1OptionValue;
    }

    /**
     * The pixel data is kept as an opaque string; whatever encoding the caller passes is stored
     * unchanged and never validated here.
     */
    public void setG1PixelData(String g1PixelData) {
        this.g1PixelData = g1PixelData;
    }

    public void setG1TextString(String g1TextString) {
        this.g1TextString = g1TextString;
    }

    public void setG2Mode(int g2Mode) {
        this.g2Mode = g2Mode;
    }

    public void setG2OptionValue(int g2OptionValue) {
        this.g2OptionValue = g2OptionValue;
    }

    public void setG2PixelData(String g2PixelData) {
        this.g2PixelData = g2PixelData;
    }

    public void setG2TextString(String g2TextString) {
        this.g2TextString = g2TextString;
    }

    public void setMixerMode(int mixerMode) {
        this.mixerMode = mixerMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewData(String previewData) {
        this.previewData = previewData;
    }

    public void setSpeed1(int speed1) {
        this.speed1 = speed1;
    }

    public void setSpeed2(int speed2) {
        this.speed2 = speed2;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void set_id(int _id) {
        this._id = _id;
    }


}
