/*
 * Builds the same ClockId, ParentClockId and ParentItemId JSON keys as PhotoGetAlbumConfigRequest,
 * but extends BaseLoadMoreRequest instead of BaseRequestJson, so that base class's own properties
 * are serialized alongside them.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class PhotoGetPhotoListRequest extends BaseLoadMoreRequest {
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
