/*
 * Sends a target user id with an int add flag under TargetUserId and AddFlag. Neither value is
 * checked, and an unset flag goes out as 0.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserBlackListRequest extends BaseRequestJson
{
    @JSONField(name = "AddFlag")
    private int addFlag;
    @JSONField(name = "TargetUserId")
    private int targetUserId;

    public int getAddFlag()
    {
        return this.addFlag;
    }

    public int getTargetUserId()
    {
        return this.targetUserId;
    }

    public void setAddFlag(int addFlag)
    {
        this.addFlag = addFlag;
    }

    public void setTargetUserId(int targetUserId)
    {
        this.targetUserId = targetUserId;
    }
}
