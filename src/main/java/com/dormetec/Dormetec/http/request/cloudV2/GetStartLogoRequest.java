/*
 * Sends one RegionId integer on a BaseRequestJson request, 0 until setRegionId is called, with no
 * range check.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetStartLogoRequest extends BaseRequestJson {
    @JSONField(name = "RegionId")
    private int regionId;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
