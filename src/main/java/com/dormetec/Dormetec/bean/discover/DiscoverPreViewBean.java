/*
 * Stores a byte blob for one device type as a DBFlow row, keyed by an auto-increment _id. The
 * column mapping and SQL for this class are in DiscoverPreViewBean_Table.
 */
package com.dormetec.Dormetec.bean.discover;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DiscoverPreViewBean extends BaseModel {
    //    私有主键
    private int _id;
    /**
     * Stored as an INTEGER column.
     */
    private int deviceType;
    private byte[] data;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

}
