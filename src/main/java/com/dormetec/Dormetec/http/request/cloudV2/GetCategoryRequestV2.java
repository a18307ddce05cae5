/*
 * Request body that extends GetCloudBaseRequestV2 with a Classify value and a RefreshIndex. Both
 * are sent in addition to the inherited fields.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;

public class GetCategoryRequestV2 extends GetCloudBaseRequestV2 {

    @JSONField(name = "Classify")
    private int classify;
    /**
     * Goes out as 0 when never set.
     */
    @JSONField(name = "RefreshIndex")
    private int refreshIndex;

    public int getClassify() {
        return this.classify;
    }

    public int getRefreshIndex() {
        return this.refreshIndex;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setRefreshIndex(int refreshIndex) {
        this.refreshIndex = refreshIndex;
    }
}
