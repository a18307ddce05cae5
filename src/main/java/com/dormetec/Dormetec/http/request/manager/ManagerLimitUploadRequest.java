/*
 * Request body whose only own field is TargetUserId; all other fields come from BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerLimitUploadRequest extends BaseRequestJson {

    @JSONField(name = "TargetUserId")
    private int targetUserId;

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int TargetUserId) {
        this.targetUserId = TargetUserId;
    }
}
