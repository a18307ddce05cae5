/*
 * Adds an int to the BaseRequestJson fields for fastjson to write under the key Type; left unset,
 * it goes out as 0.
 */
package com.dormetec.Dormetec.http.request.aidSleep;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AidSleepGetAllListRequest extends BaseRequestJson {
    @JSONField(name = "Type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
