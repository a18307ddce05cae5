/*
 * Carries one user's id, display name and head id, with @JSONField mapping the capitalized keys
 * HeadId, UserId and UserName onto lower-camel fields.
 */
package com.dormetec.Dormetec.http.normal;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageUserJson {
    @JSONField(name = "HeadId")
    private String headId;
    /**
     * An int, so the UserId value must fit 32 bits when parsed.
     */
    @JSONField(name = "UserId")
    private int userId;
    @JSONField(name = "UserName")
    private String userName;

    public String getHeadId() {
        return this.headId;
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
