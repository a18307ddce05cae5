/*
 * Request body carrying one target user id, which fastjson writes under TargetUserId next to the
 * BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class LookScoreRequest extends BaseRequestJson {

    @JSONField(name = "TargetUserId")
    private int targetUserId;

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }
}
