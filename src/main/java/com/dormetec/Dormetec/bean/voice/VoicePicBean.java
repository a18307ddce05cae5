/*
 * Stores, in the xUtils VOICEPIC table, a picture string tied to a Bluetooth address and a speed
 * value, keyed by an _id the database generates.
 */
package com.dormetec.Dormetec.bean.voice;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "VOICEPIC")
public class VoicePicBean {

    @Column(name = "bluetooth_address")
    private String bluetooth_address;

    @Column(name = "speed")
    private int speed;

    /**
     * Kept as a String, whereas VoiceBean keeps its drawing data as a byte array.
     */
    @Column(name = "picData")
    private String picData;

    /**
     * The database generates _id on insert; nothing here makes bluetooth_address unique, so
     * several rows can share one address.
     */
    @Column(name = "_id",autoGen = true,isId = true)
    private int _id;

    public String getBluetooth_address() {
        return bluetooth_address;
    }

    public String getPicData() {
        return picData;
    }

    public int getSpeed() {
        return speed;
    }

    public int get_id() {
        return _id;
    }

    public void setBluetooth_address(String bluetooth_address) {
        this.bluetooth_address = bluetooth_address;
    }

    public void setPicData(String picData) {
        this.picData = picData;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
