/*
 * Holds one row of the MessageEmojiHistoryBean table: an emoji key, an int count, an int time and
 * the auto-increment row id _id. Extending BaseModel lets DBFlow persist it through
 * MessageEmojiHistoryBean_Table, which reads and writes these fields only through the getters and
 * setters.
 */
package com.dormetec.Dormetec.bean.message;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class MessageEmojiHistoryBean extends BaseModel {
    private int cnt;
    private String emojiKey;
    private int time;
    private int _id;

    public int getCnt() {
        return this.cnt;
    }

    public String getEmojiKey() {
        return this.emojiKey;
    }

    public int getTime() {
        return this.time;
    }

    public int get_id() {
        return this._id;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setEmojiKey(String emojiKey) {
        this.emojiKey = emojiKey;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
