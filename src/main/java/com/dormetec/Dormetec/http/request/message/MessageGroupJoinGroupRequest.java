/*
 * Request body carrying one GroupId string under that JSON key. The field is public as well as
 * having accessors, so callers may also write it directly.
 */
package com.dormetec.Dormetec.http.request.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageGroupJoinGroupRequest extends BaseRequestJson {

    @JSONField(name = "GroupId")
    public String groupId;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
