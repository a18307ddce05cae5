/*
 * Describes an edit to one focus entry. FocusId and TomatoId select the entry, StartTime and
 * EndTime carry its bounds as longs, and Note carries free text.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoEditFocusRequest extends BaseRequestJson {
    /**
     * The times are longs, so values above 2147483647 fit. The class does not check that endTime
     * comes after startTime.
     */
    @JSONField(name = "EndTime")
    private long endTime;
    @JSONField(name = "FocusId")
    private int focusId;
    /**
     * note is the only reference field and stays null until setNote is called.
     */
    @JSONField(name = "Note")
    private String note;
    @JSONField(name = "StartTime")
    private long startTime;
    @JSONField(name = "TomatoId")
    private int tomatoId;

    public long getEndTime() {
        return this.endTime;
    }

    public int getFocusId() {
        return this.focusId;
    }

    public String getNote() {
        return this.note;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public int getTomatoId() {
        return this.tomatoId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFocusId(int focusId) {
        this.focusId = focusId;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }
}
