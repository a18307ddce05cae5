/*
 * Holds one row of the PixelLayerDBBean table: an int key, an int pixelBeanId and a byte array
 * that the table adapter stores as a BLOB.
 */
package com.dormetec.Dormetec.bean;

import com.raizlabs.android.dbflow.structure.BaseModel;

@Deprecated
public class PixelLayerDBBean extends BaseModel {
    /**
     * Stays 0 until an insert writes the new row id back, and the adapter treats 0 or below as not
     * yet stored.
     */
    private int _id;
    private int pixelBeanId;
    private byte[] layerDBData;


    public byte[] getLayerDBData() {
        return layerDBData;
    }

    public int getPixelBeanId() {
        return pixelBeanId;
    }

    public int get_id() {
        return _id;
    }

    public void setLayerDBData(byte[] layerDBData) {
        this.layerDBData = layerDBData;
    }

    public void setPixelBeanId(int pixelBeanId) {
        this.pixelBeanId = pixelBeanId;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
