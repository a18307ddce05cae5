/*
 * Sends a LastIndex and a RegionId on a BaseRequestJson request without the paging base class, so
 * LastIndex is the only position value it carries; both are 0 until set.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetGalleryAdvertRequest extends BaseRequestJson {
    @JSONField(name = "LastIndex")
    private int lastIndex;
    @JSONField(name = "RegionId")
    private int regionId;

    public int getLastIndex() {
        return lastIndex;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
