/*
 * Request body that adds one string, EqDataFileId, to BaseRequestJson. The string starts as null
 * until set, and nothing here checks its value.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WIfiChannelAddEqDataRequest extends BaseRequestJson {


    @JSONField(name = "EqDataFileId")
    private String eqDataFileId;

    public String getEqDataFileId() {
        return eqDataFileId;
    }

    public void setEqDataFileId(String eqDataFileId) {
        this.eqDataFileId = eqDataFileId;
    }
}
