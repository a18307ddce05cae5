/*
 * DBFlow model for one stored channel JSON string per userId; ChannelBean_Table reads and writes
 * it through these accessors and writes the generated _id back with set_id.
 */
package com.dormetec.Dormetec.bean.light;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChannelBean extends BaseModel {

    private int _id;
    private String channelJson;
    private int userId;

    public String getChannelJson() {
        return this.channelJson;
    }

    public int getUserId() {
        return this.userId;
    }

    public int get_id() {
        return this._id;
    }

    public void setChannelJson(String channelJson) {
        this.channelJson = channelJson;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
