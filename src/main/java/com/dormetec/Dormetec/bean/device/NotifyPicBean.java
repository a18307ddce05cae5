/*
 * Data holder for a stored picture entry: raw image bytes, a color, a check flag, an index, a
 * packet_name and a Bluetooth device address, keyed by an integer _id. NotifyPicBean_Table
 * persists all of these, but it neither writes nor reads name or imageID.
 */
package com.dormetec.Dormetec.bean.device;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class NotifyPicBean extends BaseModel {

    /**
     * Saved as a BLOB; the getter and setter hand over this same array reference, so later changes
     * to the array show through.
     */
    private byte[] picData;
    private int _id;

    //颜色  默认 -1
    private int color=-1;
    /**
     * Written by the adapter as integer 1 or 0; a null or absent column loads back as false.
     */
    private boolean isCheck;

    /**
     * Persisted in a column named `index`, which needs backtick quoting in SQL.
     */
    private int index;

    private String packet_name;

    private String name;

    //蓝牙设备地址
    private String bluetooth_address;

    /**
     * Has no column in NotifyPicBean_Table, so its value is kept only on the object.
     */
    private int imageID;

    public byte[] getPicData() {
        return picData;
    }

    public int getColor() {
        return color;
    }

    public String getBluetooth_address() {
        return bluetooth_address;
    }

    public int getImageID() {
        return imageID;
    }

    public void setBluetooth_address(String bluetooth_address) {
        this.bluetooth_address = bluetooth_address;
    }

    public void setPicData(byte[] picData) {
        this.picData = picData;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPacket_name() {
        return packet_name;
    }

    public void setPacket_name(String packet_name) {
        this.packet_name = packet_name;
    }

    public void setImageID(int imageID) {
        this.imageID = imageID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
