/*
 * Holds an int count and a long time as plain mutable fields with getters and setters, and no
 * other logic.
 */
package com.dormetec.Dormetec.bean.message;

public class MessageEmojiCntJson {
    private int cnt;
    private long time;

    public int getCnt() {
        return this.cnt;
    }

    public long getTime() {
        return this.time;
    }

    public void setCnt(int cnt) {
        this.cnt = cnt;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
