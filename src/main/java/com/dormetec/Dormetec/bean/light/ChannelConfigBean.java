/*
 * DBFlow model for one stored channel configuration JSON string per userId;
 * ChannelConfigBean_Table reads and writes it through these accessors and stores the generated _id
 * back with set_id.
 */
package com.dormetec.Dormetec.bean.light;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ChannelConfigBean extends BaseModel {

    private int _id;
    private String channelConfigJson;
    private int userId;

    public String getChannelConfigJson() {
        return this.channelConfigJson;
    }

    public int getUserId() {
        return this.userId;
    }

    public int get_id() {
        return this._id;
    }

    public void setChannelConfigJson(String channelConfigJson) {
        this.channelConfigJson = channelConfigJson;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
