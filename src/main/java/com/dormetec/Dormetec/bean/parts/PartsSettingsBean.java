/*
 * Holds one saved set of settings in two parallel groups, single and long. Each group has a byte
 * array, an index and an on/off switch, and the set also carries a Bluetooth address.
 * PartsSettingsBean_Table reads and writes every field through these getters and setters, so a new
 * field needs matching columns and bind calls there.
 */
package com.dormetec.Dormetec.bean.parts;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PartsSettingsBean extends BaseModel {
    /**
     * Stays at the int default 0 until a key is set. The table adapter treats only values above 0
     * as an existing row.
     */
    private int _id;
    /**
     * The picture getters and setters pass arrays through uncopied, so a caller changing one
     * changes the model.
     */
    private byte[] singlePicData;
    private byte[]longPicData;
    private int singleIndex;
    private int longIndex;
    private boolean longSwitch;
    private boolean singleSwitch;
    /** The Bluetooth device these key settings belong to (column added by Migration27). */
    private String bluetooth_address;

    public int getLongIndex() {
        return longIndex;
    }

    public byte[] getLongPicData() {
        return longPicData;
    }

    public int getSingleIndex() {
        return singleIndex;
    }

    public byte[] getSinglePicData() {
        return singlePicData;
    }

    public int get_id() {
        return _id;
    }

    public boolean isLongSwitch() {
        return longSwitch;
    }

    public boolean isSingleSwitch() {
        return singleSwitch;
    }

    public void setLongIndex(int longIndex) {
        this.longIndex = longIndex;
    }

    public void setLongPicData(byte[] longPicData) {
        this.longPicData = longPicData;
    }

    public void setLongSwitch(boolean longSwitch) {
        this.longSwitch = longSwitch;
    }

    public void setSingleIndex(int singleIndex) {
        this.singleIndex = singleIndex;
    }

    public void setSinglePicData(byte[] singlePicData) {
        this.singlePicData = singlePicData;
    }

    public void setSingleSwitch(boolean singleSwitch) {
        this.singleSwitch = singleSwitch;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getBluetooth_address() {
        return bluetooth_address;
    }

    public void setBluetooth_address(String bluetooth_address) {
        this.bluetooth_address = bluetooth_address;
    }
}
