/*
 * Request body carrying one GroupId string. The field itself is capitalised, but the annotation
 * fixes the JSON key as GroupId either way.
 */
package com.dormetec.Dormetec.http.request.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageJoinGroupRequest extends BaseRequestJson {

    @JSONField(name = "GroupId")
    private String GroupId;

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String GroupId) {
        this.GroupId = GroupId;
    }
}
