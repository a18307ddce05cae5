/*
 * Declares one int field, keyed NoBan for JSON, and no accessors or constructor of its own.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceGetNoBanFlagRequest extends BaseRequestJson {
    @JSONField(name = "NoBan")
    private int noBan;
}
