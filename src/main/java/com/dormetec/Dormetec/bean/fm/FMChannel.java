/*
 * Maps one saved radio frequency to a row of the xUtils table FMChannel, with a float frequency
 * and a favourite flag; each setter returns the same object, so a channel can be built and changed
 * in one chained expression.
 */
package com.dormetec.Dormetec.bean.fm;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "FMChannel")
public class FMChannel {

    public float getNumber() {
        return this.number;
    }

    public int get_id() {
        return this._id;
    }

    public boolean isFav() {
        return this.fav;
    }

    public FMChannel setFav(boolean fav) {
        this.fav = fav;
        return this;
    }

    public FMChannel setNumber(float number) {
        this.number = number;
        return this;
    }

    public FMChannel set_id(int _id) {
        this._id = _id;
        return this;
    }

    public FMChannel(float number, boolean fav) {
        this.number = number;
        this.fav = fav;
    }

    public FMChannel() {
    }

    /**
     * autoGen lets the database assign _id on insert; neither constructor sets it, so new objects
     * start with the int default of 0.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "number")
    public float number;
    @Column(name = "fav")
    public boolean fav;
}
