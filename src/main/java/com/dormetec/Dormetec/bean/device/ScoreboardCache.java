package com.dormetec.Dormetec.bean.device;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ScoreboardCache")
public class ScoreboardCache {
    /**
     * Assigned by the database when a row is first saved.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "blueScore")
    private int blueScore;
    @Column(name = "redScore")
    private int redScore;

    public int getBlueScore() {
        return this.blueScore;
    }

    public int getRedScore() {
        return this.redScore;
    }

    public int get_id() {
        return this._id;
    }

    /**
     * Both score setters return the same instance, so a row can be built as new
     * ScoreboardCache().setBlueScore(b).setRedScore(r).
     */
    public ScoreboardCache setBlueScore(int blueScore) {
        this.blueScore = blueScore;
        return this;
    }

    public ScoreboardCache setRedScore(int redScore) {
        this.redScore = redScore;
        return this;
    }

    public ScoreboardCache set_id(int id) {
        this._id = id;
        return this;
    }
}
