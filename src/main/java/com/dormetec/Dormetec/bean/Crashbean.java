/*
 * Collects device, app-version, contact and crash-text fields into one Serializable object, filled
 * mostly through setters that return this for chaining. setEmail and setAreaFlag return void, so
 * they cannot sit inside a chain.
 */
package com.dormetec.Dormetec.bean;

import android.os.Parcel;

import java.io.Serializable;

public class Crashbean implements Serializable {

    /**
     * Reads only phontType and then date, in that order, so the Parcel must have been written with
     * those two strings in the same order; every other field keeps its default.
     */
    protected Crashbean(Parcel in) {
        phontType = in.readString();
        date = in.readString();
    }


    private String deviceID;
    private String versionName;
    private String model;
    private String email;
    private String date;
    private String phontType;
    /**
     * A StringBuffer rather than a String, so text can still be appended to it after it is set.
     */
    private StringBuffer sb;
    private int areaFlag;



    public int getAreaFlag() {
        return areaFlag;
    }


    public String getDate() {
        return date;
    }



    public String getDeviceID() {
        return deviceID;
    }

    public String getEmail() {
        return email;
    }

    public String getModel() {
        return model;
    }

    public String getPhontType() {
        return phontType;
    }

    public StringBuffer getSb() {
        return sb;
    }

    public String getVersionName() {
        return versionName;
    }

    public Crashbean() {
    }

    public Crashbean setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }

    public Crashbean setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public Crashbean setModel(String model) {
        this.model = model;
        return this;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Crashbean setDate(String date) {
        this.date = date;
        return this;
    }

    public Crashbean setPhontType(String phontType) {
        this.phontType = phontType;
        return this;
    }

    public Crashbean setSb(StringBuffer sb) {
        this.sb = sb;
        return this;
    }

    public void setAreaFlag(int areaFlag) {
        this.areaFlag = areaFlag;
    }
}
