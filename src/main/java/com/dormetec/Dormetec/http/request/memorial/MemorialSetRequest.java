/*
 * Request body describing one memorial: its id and name, the integer MemorialDay, MemorialMoon and
 * MemorialTime values, an image file id, a list of LCD image strings and a recording file id.
 * Fastjson writes each field under its annotated PascalCase key. The setters only store values,
 * with no checks and no copying.
 */
package com.dormetec.Dormetec.http.request.memorial;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class MemorialSetRequest extends BaseRequestJson {

    /**
     * String fields default to null, and under fastjson's default settings they are left out of
     * the JSON until set.
     */
    @JSONField(name = "ImageFileId")
    private String imageFileId;
    /**
     * The list is kept by reference, so edits made to the caller's list after setLcdImageArray
     * still reach the serialized output.
     */
    @JSONField(name = "LcdImageArray")
    private List<String> lcdImageArray;
    @JSONField(name = "MemorialDay")
    private int memorialDay;
    /**
     * Int fields such as this id have no unset state, so a request whose id was never assigned is
     * sent with MemorialId 0.
     */
    @JSONField(name = "MemorialId")
    private int memorialId;
    @JSONField(name = "MemorialMoon")
    private int memorialMoon;
    @JSONField(name = "MemorialName")
    private String memorialName;
    @JSONField(name = "MemorialTime")
    private int memorialTime;
    @JSONField(name = "RecordFileId")
    private String recordFileId;

    public String getImageFileId() {
        return imageFileId;
    }

    public List<String> getLcdImageArray() {
        return lcdImageArray;
    }

    public int getMemorialDay() {
        return memorialDay;
    }

    public int getMemorialId() {
        return memorialId;
    }

    public int getMemorialMoon() {
        return memorialMoon;
    }

    public String getMemorialName() {
        return memorialName;
    }

    public int getMemorialTime() {
        return memorialTime;
    }

    public String getRecordFileId() {
        return recordFileId;
    }

    public void setImageFileId(String ImageFileId) {
        this.imageFileId = ImageFileId;
    }

    public void setLcdImageArray(List<String> LcdImageArray) {
        this.lcdImageArray = LcdImageArray;
    }

    public void setMemorialDay(int MemorialDay) {
        this.memorialDay = MemorialDay;
    }

    public void setMemorialId(int MemorialId) {
        this.memorialId = MemorialId;
    }

    public void setMemorialMoon(int MemorialMoon) {
        this.memorialMoon = MemorialMoon;
    }

    public void setMemorialName(String MemorialName) {
        this.memorialName = MemorialName;
    }

    public void setMemorialTime(int MemorialTime) {
        this.memorialTime = MemorialTime;
    }

    public void setRecordFileId(String RecordFileId) {
        this.recordFileId = RecordFileId;
    }
}
