/*
 * DBFlow model for one stored row that pairs a Bluetooth address with a text column of JSON.
 * AlarmBean_Table maps the three fields to columns and writes the database-assigned _id back after
 * insert.
 */
package com.dormetec.Dormetec.bean.alarm;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class AlarmBean extends BaseModel {

    /**
     * Stays 0 until the row is saved, and AlarmBean_Table.exists treats 0 or below as not yet
     * stored.
     */
    private int _id;

    private String bluetooth_address;

    private String itemJson;


    public String getBluetooth_address() {
        return bluetooth_address;
    }

    public String getItemJson() {
        return itemJson;
    }

    public int get_id() {
        return _id;
    }

    public void setBluetooth_address(String bluetooth_address) {
        this.bluetooth_address = bluetooth_address;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
