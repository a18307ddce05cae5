/*
 * Sends a head id string under the key "HeadId".
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SetUserHeadRequest extends BaseRequestJson {
    /**
     * Public, so it can be assigned directly as well as through setHeadId.
     */
    @JSONField(name = "HeadId")
    public String headId;

    public String getHeadId() {
        return this.headId;
    }

    public void setHeadId(String headId) {
        this.headId = headId;
    }
}
