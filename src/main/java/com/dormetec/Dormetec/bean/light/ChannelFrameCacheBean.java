/*
 * Holds one cached frame as JSON text together with a fileId and an index, all strings, plus an
 * int _id; it extends DBFlow's BaseModel and exposes each field through plain getters and setters.
 */
package com.dormetec.Dormetec.bean.light;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChannelFrameCacheBean extends BaseModel {

    private int _id;
    private String fileId;
    private String frameJson;
    /**
     * Held as a String, unlike the int index in ChannelCurrentBean.
     */
    private String index;

    public String getFileId() {
        return this.fileId;
    }

    public String getFrameJson() {
        return this.frameJson;
    }

    public String getIndex() {
        return this.index;
    }

    public int get_id() {
        return this._id;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFrameJson(String frameJson) {
        this.frameJson = frameJson;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
