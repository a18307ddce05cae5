/*
 * Holds one row of three nullable text fields (src, dest and toLanguage) under an int _id that the
 * table adapter fills in after an insert.
 */
package com.dormetec.Dormetec.bean.baidu;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class BaiduTranslateBean extends BaseModel {
    /**
     * Remains 0 until saved or loaded, and the adapter treats 0 or below as a row that does not
     * exist yet.
     */
    private int _id;
    private String src;
    private String dest;
    private String toLanguage;

    public String getDest() {
        return dest;
    }

    public String getSrc() {
        return src;
    }

    public String getToLanguage() {
        return toLanguage;
    }

    public int get_id() {
        return _id;
    }

    public void setDest(String dest) {
        this.dest = dest;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setToLanguage(String toLanguage) {
        this.toLanguage = toLanguage;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
