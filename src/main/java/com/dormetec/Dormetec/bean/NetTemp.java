/*
 * A database row that stores a byte array with a timestamp split into fields. The year is kept as
 * an int, while month, day, hour and minute are single bytes. The setters return this, so a row
 * can be filled in one chained call.
 */
package com.dormetec.Dormetec.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name ="NetTemp")
public class NetTemp {
    /**
     * The id is generated when the row is saved, so set_id should not be needed on new rows.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "year")
    private int year;
    @Column(name = "mon")
    private byte mon;
    @Column(name = "day")
    private byte day;
    @Column(name = "hour")
    private byte hour;
    @Column(name = "min")
    private byte min;
    /**
     * Stored as a byte-array column; any length or layout of these bytes is decided by the code
     * that writes it.
     */
    @Column(name = "num")
    private byte[] num;

    public byte getDay() {
        return day;
    }

    public byte getHour() {
        return hour;
    }

    public byte getMin() {
        return min;
    }

    public byte getMon() {
        return mon;
    }

    public byte[] getNum() {
        return num;
    }

    public int getYear() {
        return year;
    }

    public int get_id() {
        return _id;
    }

    public NetTemp setDay(byte day) {
        this.day = day;
        return this;
    }

    public NetTemp setHour(byte hour) {
        this.hour = hour;
        return this;
    }

    public NetTemp setMin(byte min) {
        this.min = min;
        return this;
    }

    public NetTemp setMon(byte mon) {
        this.mon = mon;
        return this;
    }

    public NetTemp setNum(byte[] num) {
        this.num = num;
        return this;
    }

    public NetTemp setYear(int year) {
        this.year = year;
        return this;
    }

    public NetTemp set_id(int _id) {
        this._id = _id;
        return this;
    }
}
