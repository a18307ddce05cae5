/*
 * A request body that adds one int to the BaseRequestJson fields, serialised by fastjson under the
 * key RegionId; it is 0 when unset.
 */
package com.dormetec.Dormetec.http.request;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DiscoverBannerRequest extends BaseRequestJson {
    @JSONField(name = "RegionId")
    private int regionId;

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
