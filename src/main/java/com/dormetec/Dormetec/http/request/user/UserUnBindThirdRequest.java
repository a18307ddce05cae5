/*
 * Carries one int under the JSON key UnbindType, which is sent as 0 if it is never set.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserUnBindThirdRequest extends BaseRequestJson{

    @JSONField(name = "UnbindType")
    private int unbindType;

    public int getUnbindType() {
        return unbindType;
    }

    public void setUnbindType(int unbindType) {
        this.unbindType = unbindType;
    }
}
