/*
 * Carries a single target user id as a request body under TargetUserId; an unset id is sent as 0.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerLimitCommentRequest extends BaseRequestJson
{
    @JSONField(name = "TargetUserId")
    private int targetUserId;

    public int getTargetUserId()
    {
        return this.targetUserId;
    }

    public void setTargetUserId(int targetUserId)
    {
        this.targetUserId = targetUserId;
    }
}
