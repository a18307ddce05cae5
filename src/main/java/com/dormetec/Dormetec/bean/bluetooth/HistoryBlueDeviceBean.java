/*
 * Persists one address string per row of the xUtils-mapped table HistoryBlueDeviceBean, each row
 * keyed by _id.
 */
package com.dormetec.Dormetec.bean.bluetooth;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HistoryBlueDeviceBean")
public class HistoryBlueDeviceBean {
    /**
     * autoGen lets the database assign _id when a row is inserted.
     */
    @Column(autoGen = true,name = "_id",isId = true)
    private int _id;
    @Column(name = "address")
    private String address;

    public String getAddress() {
        return address;
    }

    public int get_id() {
        return _id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
