/*
 * Holds one row of the PowerBean table: an auto-incremented _id, a bluetooth_address string and an
 * itemJson string. It extends DBFlow's BaseModel, and PowerBean_Table binds these fields into SQL
 * and reads them back.
 */
package com.dormetec.Dormetec.bean.power;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PowerBean extends BaseModel {
    private int _id;
    private String bluetooth_address;
    private String itemJson;

    public int get_id() {
        return this._id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBluetooth_address() {
        return this.bluetooth_address;
    }

    public void setBluetooth_address(String bluetooth_address) {
        this.bluetooth_address = bluetooth_address;
    }

    public String getItemJson() {
        return this.itemJson;
    }

    public void setItemJson(String itemJson) {
        this.itemJson = itemJson;
    }
}
