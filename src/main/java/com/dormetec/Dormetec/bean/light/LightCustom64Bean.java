/*
 * Stores one page of a custom lighting data blob for a Bluetooth device as a DBFlow row with an
 * auto-increment _id. index and page place the blob within a sequence. Only _id,
 * bluetooth_address, data, index and page are persisted by LightCustom64Bean_Table.
 */
package com.dormetec.Dormetec.bean.light;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class LightCustom64Bean extends BaseModel {
    private int _id;
    private int index;
    private int page;
    private byte[] data;
    private String bluetooth_address;
    /**
     * LightCustom64Bean_Table has no column for this flag, so it is not saved and reads back as
     * false on a loaded row.
     */
    private boolean isLast;


    public boolean isLast() {
        return isLast;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getBluetooth_address() {
        return bluetooth_address;
    }

    public void setBluetooth_address(String bluetooth_address) {
        this.bluetooth_address = bluetooth_address;
    }


}
