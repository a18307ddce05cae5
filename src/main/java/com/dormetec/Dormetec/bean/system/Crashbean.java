/*
 * Carries device, app and contact strings, a StringBuffer and an int area flag, and is
 * Serializable so it can be written out as a whole object. Most setters return this for chaining,
 * but setEmail and setAreaFlag return nothing and must be called as separate statements.
 */
package com.dormetec.Dormetec.bean.system;

import android.os.Parcel;

import java.io.Serializable;

public class Crashbean implements Serializable{
    private String model;
    private String deviceID;
    private String versionName;
    /**
     * Held by reference: getSb returns this same buffer, so appending to what a getter returns
     * changes the bean's content.
     */
    private StringBuffer sb;
    private String date;
    private String email;
    private String phontType;
    private int areaFlag;

    /**
     * Restores only phontType and then date from the Parcel and leaves every other field at its
     * default; the reads line up only if the writer wrote these two strings in the same order.
     */
    protected Crashbean(Parcel in) {
        phontType = in.readString();
        date = in.readString();
    }

    public Crashbean() {

    }

    public int getAreaFlag() {
        return areaFlag;
    }

    public void setAreaFlag(int areaFlag) {
        this.areaFlag = areaFlag;
    }

    public String getDate() {
        return date;
    }

    public Crashbean setDate(String date) {
        this.date = date;
        return this;
    }



    public String getDeviceID() {
        return deviceID;
    }

    public Crashbean setDeviceID(String deviceID) {
        this.deviceID = deviceID;
        return this;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getModel() {
        return model;
    }

    public Crashbean setModel(String model) {
        this.model = model;
        return this;
    }

    public String getPhontType() {
        return phontType;
    }

    public Crashbean setPhontType(String phontType) {
        this.phontType = phontType;
        return this;
    }

    public StringBuffer getSb() {
        return sb;
    }

    /**
     * Stores the caller's buffer itself, so later appends by the caller also show up here.
     */
    public Crashbean setSb(StringBuffer sb) {
        this.sb = sb;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public Crashbean setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

}
