/*
 * Request body pairing a Limit value with a TargetUserId, serialized by fastjson under those
 * annotated keys.
 */
package com.dormetec.Dormetec.http.request.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerLimitSuperGroupRequest extends BaseRequestJson {

    /**
     * The setter keeps the int as given, and 0 is sent if it is never set.
     */
    @JSONField(name = "Limit")
    private int limit;
    @JSONField(name = "TargetUserId")
    private int targetUserId;

    public int getLimit() {
        return limit;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setLimit(int Limit) {
        this.limit = Limit;
    }

    public void setTargetUserId(int TargetUserId) {
        this.targetUserId = TargetUserId;
    }
}
