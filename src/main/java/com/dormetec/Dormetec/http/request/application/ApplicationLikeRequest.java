/*
 * Holds two ints that fastjson writes as ApplicationId and LikeFlag, added to the BaseRequestJson
 * fields.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationLikeRequest extends BaseRequestJson {
    @JSONField(name = "ApplicationId")
    private int applicationId;
    /**
     * LikeFlag is a bare int with no range check here, and an unset value is sent as 0.
     */
    @JSONField(name = "LikeFlag")
    private int likeFlag;

    public int getApplicationId() {
        return this.applicationId;
    }

    public int getLikeFlag() {
        return this.likeFlag;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setLikeFlag(int likeFlag) {
        this.likeFlag = likeFlag;
    }
}
