/*
 * Wraps the int user identifier serialized as DeleteUserId. The class adds no checks, so any int,
 * including zero or a negative value, passes through unchanged.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceDeleteUserRequest extends BaseRequestJson {
    @JSONField(name = "DeleteUserId")
    private int deleteUserId;

    public int getDeleteUserId() {
        return this.deleteUserId;
    }

    public void setDeleteUserId(int deleteUserId) {
        this.deleteUserId = deleteUserId;
    }
}
