/*
 * A plain xUtils table row for the "NetTemp" table, holding a byte array in "num" and date and
 * time parts spread over several columns. The "_id" key is generated by the database on save. The
 * year is an int while day, mon, hour and min are signed bytes. Every setter returns this, so a
 * row can be filled in one chained expression.
 */
package com.dormetec.Dormetec.bean.device;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "NetTemp")
public class NetTemp {
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "num")
    private byte[] num;
    @Column(name = "day")
    private byte day;
    @Column(name = "mon")
    private byte mon;
    @Column(name = "year")
    private int year;
    @Column(name = "hour")
    private byte hour;
    @Column(name = "min")
    private byte min;

    public byte getDay() {
        return this.day;
    }

    public byte getHour() {
        return this.hour;
    }

    public byte getMin() {
        return this.min;
    }

    public byte getMon() {
        return this.mon;
    }

    public byte[] getNum() {
        return this.num;
    }

    public int getYear() {
        return this.year;
    }

    public int get_id() {
        return this._id;
    }

    /**
     * Each setter returns the same instance rather than a copy, so chained calls all change one
     * object.
     */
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

    public NetTemp set_id(int id) {
        this._id = id;
        return this;
    }
}
