/*
 * Holds one device's settings as plain fields on a DBFlow BaseModel. The id stays private behind
 * get_id and set_id, while every other field is public, so callers can use the accessors or the
 * fields themselves. The accessors only read or assign and add no checks or conversions.
 */
package com.dormetec.Dormetec.bluetooth;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class DeviceState extends BaseModel {
    /**
     * This is the only private field, so get_id and set_id are the sole way to reach it; it stays
     * 0 until set.
     */
    private int id;
    /**
     * Fields that have no getter or setter here, such as title, height, offset and frameCount, can
     * only be read or written directly.
     */
    public String title;
    public int width;
    public int height;
    public int length;
    public int speed;
    public int limit;
    public int position;
    public int priority;
    public int mode;
    public int rate;
    public int quality;
    public int step;
    public int delay;
    public int index;
    public int offset;
    public boolean enabled;
    /**
     * getData hands back this same array, not a copy, so a caller that writes into the result
     * changes this state; it is null until assigned.
     */
    public byte[] data;
    public int frameCount;

    public int getStep() {
        return step;
    }

    public int getQuality() {
        return quality;
    }

    public int getWidth() {
        return width;
    }

    public int getIndex() {
        return index;
    }

    /**
     * This returns the stored reference, so the result is null when data was never set.
     */
    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public int getDelay() {
        return delay;
    }

    public int get_id() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void set_id(int id) {
        this.id = id;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * The box-mode reply of new-mode devices, byte by byte (SppProtocol.handleBoxMode): byte 14 is
     * a flag and bytes 22 to 25 a group of four.
     */
    public byte byte6, byte7, byte8, byte9, byte10, byte11, byte12, byte13;
    public boolean flag14;
    public byte byte15, byte16, byte17, byte18, byte19, byte20, byte21;
    /**
     * Unlike the single-byte neighbours this is a reference; it stays null until assigned, and
     * this class does not fix its length.
     */
    public byte[] bytes22;
}
