/*
 * Serves both as a row of the VIEWTRACK table through xUtils and as a JSON object through
 * fastjson. It holds a track count, a track time and a track type, plus a user name and a row id
 * that stay out of the JSON.
 */
package com.dormetec.Dormetec.bean;

import com.alibaba.fastjson.annotation.JSONField;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "VIEWTRACK")
public class ViewTrackBean {
    /**
     * The JSONField and Column names use the capitalised spelling TrackCnt, so the JSON key and
     * the column name match each other rather than the Java field name.
     */
    @JSONField(name = "TrackCnt")
    @Column(name = "TrackCnt")
    private int trackCnt;
    @JSONField(name = "TrackTime")
    @Column(name = "TrackTime")
    private int trackTime;

    /**
     * The field, getter and setter all carry the extra t in tTrackType, while the JSONField and
     * Column names are plain TrackType.
     */
    @JSONField(name = "TrackType")
    @Column(name = "TrackType")
    private int tTrackType;

    public int gettTrackType() {
        return tTrackType;
    }

    public void settTrackType(int tTrackType) {
        this.tTrackType = tTrackType;
    }

    /**
     * serialize = false keeps userName and _id out of fastjson output, so JSON written from this
     * object carries only TrackCnt, TrackTime and TrackType.
     */
    @JSONField(serialize = false)
    @Column(name = "UserName")
    private String userName;
    @JSONField(serialize = false)
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;

    public int getTrackCnt() {
        return trackCnt;
    }

    public void setTrackCnt(int trackCnt) {
        this.trackCnt = trackCnt;
    }

    public int getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(int trackTime) {
        this.trackTime = trackTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
