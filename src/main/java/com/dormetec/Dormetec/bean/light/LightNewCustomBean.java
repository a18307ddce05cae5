/*
 * A DBFlow model describing one custom lighting entry for a Bluetooth device. It holds an
 * auto-increment-style _id, a type, an index, and its data as a String. Each field has a plain
 * getter and setter.
 */
package com.dormetec.Dormetec.bean.light;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LightNewCustomBean extends BaseModel {
    //    私有主键
    private int _id;
    private String bluetooth_address;
    private int type;
    /**
     * Unlike LightCustom64Bean, the payload here is held as a String rather than a byte array.
     */
    private String data;
    private int index;


    public String getBluetooth_address() {
        return bluetooth_address;
    }

    public void setBluetooth_address(String bluetooth_address) {
        this.bluetooth_address = bluetooth_address;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
