/*
 * Serializable holder of device and report fields: area flag, device id, email, model, a text
 * buffer, version name, phone type and date. Most setters return this so that calls can be
 * chained, but setAreaFlag and setEmail return void and end a chain.
 */
package com.dormetec.Dormetec.bean.login;

import android.os.Parcel;

import java.io.Serializable;

public class RongCrashbean implements Serializable {
    private int areaFlag;
    private String deviceID;
    private String email;
    private String model;
    /**
     * The buffer is kept by reference, so changes a caller makes through getSb show up in this
     * object.
     */
    private StringBuffer sb;
    private String versionName;
    private String phontType;
    private String date;

    /**
     * Reads only phontType and then date, so the parcel must hold those two strings first and in
     * that order. Every other field keeps its Java default.
     */
    protected RongCrashbean(Parcel parcel) {
        this.phontType = parcel.readString();
        this.date = parcel.readString();
    }

    public int getAreaFlag() {
        return this.areaFlag;
    }

    public String getDate() {
        return this.date;
    }

    public String getDeviceID() {
        return this.deviceID;
    }

    public String getEmail() {
        return this.email;
    }

    public String getModel() {
        return this.model;
    }

    public String getPhontType() {
        return this.phontType;
    }

    public StringBuffer getSb() {
        return this.sb;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setAreaFlag(int areaFlag) {
        this.areaFlag = areaFlag;
    }

    public RongCrashbean setDate(String date) {
        this.date = date;
        return this;
    }

    public RongCrashbean setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public RongCrashbean setModel(String model) {
        this.model = model;
        return this;
    }

    public RongCrashbean setPhontType(String phontType) {
        this.phontType = phontType;
        return this;
    }

    public RongCrashbean setSb(StringBuffer sb) {
        this.sb = sb;
        return this;
    }

    public RongCrashbean setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public RongCrashbean() {
    }
}
