/*
 * Holds one palette as a JSON string with an int _id key; PaletteBean_Table binds these two fields
 * to the PaletteBean table.
 */
package com.dormetec.Dormetec.bean.design;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class PaletteBean extends BaseModel {
    private int _id;
    private String json;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
