/*
 * Holds nine parallel slots of settings, where index i of the status, mode, minuter, week, hour
 * and color arrays all describe the same slot, and extends DBFlow's BaseModel. Getters hand back
 * the live arrays, so writing into a returned array changes this object. Setters swap the
 * reference without checking its length.
 */
package com.dormetec.Dormetec.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PowerInfo extends BaseModel {

   /**
    * Every array starts with nine entries. Status entries default to false and byte entries to 0
    * until set.
    */
   public boolean[] status = new boolean[9];
   public byte[]    mode   = new byte[9];
   public byte[]   minuter   = new byte[9];
   public byte[]week = new byte[9];
    public byte[]hour = new byte[9];
    /**
     * Each of the nine slots starts at 0xffff0000.
     */
    public int[] color = {
            0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,0xffff0000,
            0xffff0000,0xffff0000
    };

    public int[] getColor() {
        return color;
    }

    public byte[] getHour() {
        return hour;
    }

    public byte[] getMinuter() {
        return minuter;
    }

    public byte[] getMode() {
        return mode;
    }

    public boolean[] getStatus() {
        return status;
    }

    public byte[] getWeek() {
        return week;
    }

    public void setColor(int[] color) {
        this.color = color;
    }

    public void setHour(byte[] hour) {
        this.hour = hour;
    }

    public void setMinuter(byte[] minuter) {
        this.minuter = minuter;
    }

    public void setMode(byte[] mode) {
        this.mode = mode;
    }

    public void setStatus(boolean[] status) {
        this.status = status;
    }

    public void setWeek(byte[] week) {
        this.week = week;
    }
}
