/*
 * Response type carrying one integer flag. @JSONField binds the JSON key "NoBan" to the field
 * noBan, and the setter takes a capitalized parameter.
 */
package com.dormetec.Dormetec.http.response.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceGetNoBanFlagResponse extends BaseResponseJson {

    @JSONField(name = "NoBan")
    private int noBan;
    public int getNoBan() {
        return noBan;
    }

    public void setNoBan(int NoBan) {
        this.noBan = NoBan;
    }
}
