/*
 * Records one view-tracking entry that is both a row of the xUtils VIEWTRACK table and a fastjson
 * object. _id and UserName are stored locally but left out of the JSON, while the type, count and
 * time are written under the same names in both.
 */
package com.dormetec.Dormetec.bean.system;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "VIEWTRACK")
public class ViewTrackBean {
    /**
     * autoGen lets the database assign this key on insert; serialize = false keeps the local key
     * out of the JSON output.
     */
    @JSONField(serialize = false)
    @Column(name = "_id",isId = true,autoGen = true)
    private int _id;

    /**
     * The field and its accessors have an extra leading t, but the column and the JSON key are
     * both TrackType.
     */
    @JSONField(name = "TrackType")
    @Column(name = "TrackType")
    private int tTrackType;

    @JSONField(name = "TrackCnt")
    @Column(name = "TrackCnt")
    private int trackCnt;

    @JSONField(serialize = false)
    @Column(name = "UserName")
    private String userName;

    @JSONField(name = "TrackTime")
    @Column(name = "TrackTime")
    private int trackTime;

    public ViewTrackBean() {

    }

    public int getTrackCnt() {
        return trackCnt;
    }

    public int getTrackTime() {
        return trackTime;
    }

    public String getUserName() {
        return userName;
    }

    public int get_id() {
        return _id;
    }

    public int gettTrackType() {
        return tTrackType;
    }

    public void setTrackCnt(int trackCnt) {
        this.trackCnt = trackCnt;
    }

    public void setTrackTime(int trackTime) {
        this.trackTime = trackTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public void settTrackType(int tTrackType) {
        this.tTrackType = tTrackType;
    }
}
