package com.dormetec.Dormetec.bean.message;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * An emoji of a user's set, stored in the `MessageEmojiBean` table (columns _id, uid, key).
 * _id stays 0 until saved.
 */
public class MessageEmojiBean extends BaseModel {
    private int _id;
    private String uid;
    private String key;

    public int get_id() {
        return this._id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getKey() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
