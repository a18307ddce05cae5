/*
 * Holds one snapshot of radio state as a row of the xUtils table FmCache: an on/off flag, an int
 * mHz, a float curentValue, a favourite flag and a volume. Each setter returns the same object, so
 * a row can be filled or changed in one chained expression before it is saved.
 */
package com.dormetec.Dormetec.bean.fm;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "FmCache")
public class FmCache {
    /**
     * The database assigns _id on insert; the full constructor does not take it, so a fresh object
     * starts at 0.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "currentState")
    public boolean currentState;
    @Column(name = "mHz")
    public int mHz;
    /**
     * The column name is spelled curentValue like the field; changing the name here would map the
     * field to a different column in existing databases.
     */
    @Column(name = "curentValue")
    public float curentValue;
    @Column(name = "fave")
    public boolean fave;
    @Column(name = "vol")
    public int vol;

    public float getCurentValue() {
        return this.curentValue;
    }

    public int getVol() {
        return this.vol;
    }

    public int get_id() {
        return this._id;
    }

    public int getmHz() {
        return this.mHz;
    }

    public boolean isCurrentState() {
        return this.currentState;
    }

    public boolean isFave() {
        return this.fave;
    }

    public FmCache setCurentValue(float curentValue) {
        this.curentValue = curentValue;
        return this;
    }

    public FmCache setCurrentState(boolean currentState) {
        this.currentState = currentState;
        return this;
    }

    public FmCache setFave(boolean fave) {
        this.fave = fave;
        return this;
    }

    public FmCache setVol(int vol) {
        this.vol = vol;
        return this;
    }

    public FmCache set_id(int _id) {
        this._id = _id;
        return this;
    }

    public FmCache setmHz(int mHz) {
        this.mHz = mHz;
        return this;
    }

    public FmCache(boolean currentState, int mHz, float curentValue, boolean fave, int vol) {
        this.currentState = currentState;
        this.mHz = mHz;
        this.curentValue = curentValue;
        this.fave = fave;
        this.vol = vol;
    }

    public FmCache() {
    }
}
