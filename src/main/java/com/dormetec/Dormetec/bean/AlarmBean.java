/*
 * Holds a DBFlow model row: an auto-incremented _id plus two text values, a Bluetooth address and
 * itemJson, which AlarmBean_Table reads and writes through these getters and setters.
 */
package com.dormetec.Dormetec.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AlarmBean extends BaseModel {

    private int _id;

    private String bluetooth_address;

    public String getBluetooth_address() {
        return bluetooth_address;
    }

    public void setBluetooth_address(String bluetooth_address) {
        this.bluetooth_address = bluetooth_address;
    }

    public String getItemJson() {
        return itemJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    private String itemJson;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
