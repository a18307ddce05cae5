/*
 * Carries a language string and an int test flag, written to JSON as Language and TestFlag.
 * Neither value is validated: an unset language stays null and the flag stays zero.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DeviceGetUpdateInfoRequest extends BaseRequestJson {
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "TestFlag")
    private int testFlag;

    public String getLanguage() {
        return this.language;
    }

    public int getTestFlag() {
        return this.testFlag;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setTestFlag(int testFlag) {
        this.testFlag = testFlag;
    }
}
