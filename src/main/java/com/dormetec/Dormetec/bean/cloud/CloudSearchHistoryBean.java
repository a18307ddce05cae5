/*
 * Holds one search history string as a DBFlow model; CloudSearchHistoryBean_Table maps it to a
 * TEXT column and fills _id after insert.
 */
package com.dormetec.Dormetec.bean.cloud;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class CloudSearchHistoryBean extends BaseModel {
    private int _id;
    private String history;

    public String getHistory() {
        return history;
    }

    public int get_id() {
        return _id;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
