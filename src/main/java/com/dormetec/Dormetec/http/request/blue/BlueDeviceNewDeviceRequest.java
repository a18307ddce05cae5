/*
 * Request body that adds four fields to BaseRequestJson. The fastjson @JSONField annotations map
 * each Java field to a capitalised key such as SubType or UTCEncrypt, so renaming a Java field
 * leaves the wire key unchanged.
 */
package com.dormetec.Dormetec.http.request.blue;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class BlueDeviceNewDeviceRequest extends BaseRequestJson{

    /**
     * Both int fields start at 0 when never set, while utc and utcEncrypt start as null.
     */
    @JSONField(name = "SubType")
    private int subType;
    @JSONField(name = "Type")
    private int type;
    @JSONField(name = "UTC")
    private String utc;
    @JSONField(name = "UTCEncrypt")
    private String utcEncrypt;

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public String getUtc() {
        return utc;
    }

    public String getUtcEncrypt() {
        return utcEncrypt;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUtc(String utc) {
        this.utc = utc;
    }

    public void setUtcEncrypt(String utcEncrypt) {
        this.utcEncrypt = utcEncrypt;
    }
}
