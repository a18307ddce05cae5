/*
 * Carries ClockId, ParentClockId and ParentItemId as JSON keys on top of BaseRequestJson, with key
 * names set by the @JSONField annotations for fastjson.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhotoGetAlbumConfigRequest extends BaseRequestJson {
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ParentClockId")
    private int parentClockId;
    @JSONField(name = "ParentItemId")
    private String parentItemId = "";

    public int getClockId() {
        return this.clockId;
    }

    public int getParentClockId() {
        return this.parentClockId;
    }

    public String getParentItemId() {
        return this.parentItemId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setParentClockId(int parentClockId) {
        this.parentClockId = parentClockId;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }
}
