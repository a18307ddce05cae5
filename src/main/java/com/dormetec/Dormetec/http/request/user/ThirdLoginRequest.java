/*
 * Carries a login code string together with an Android flag and an integer type, written under the
 * keys "Code", "IsAndroid" and "Type".
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ThirdLoginRequest extends BaseRequestJson {
    @JSONField(name = "Code")
    private String code;
    /**
     * isAndroid and type are plain ints with no initial value, so both are sent as 0 unless they
     * are set.
     */
    @JSONField(name = "IsAndroid")
    private int isAndroid;
    @JSONField(name = "Type")
    private int type;

    public String getCode() {
        return this.code;
    }

    public int getIsAndroid() {
        return this.isAndroid;
    }

    public int getType() {
        return this.type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIsAndroid(int isAndroid) {
        this.isAndroid = isAndroid;
    }

    public void setType(int type) {
        this.type = type;
    }
}
