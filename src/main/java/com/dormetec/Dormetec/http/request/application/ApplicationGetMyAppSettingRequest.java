/*
 * Holds a Language string and a MyAppFlag int, serialized by fastjson under those capitalised
 * keys, on top of BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationGetMyAppSettingRequest extends BaseRequestJson {
    /**
     * While language is null, fastjson's default settings omit the Language key entirely, whereas
     * myAppFlag always appears, as 0 if unset.
     */
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "MyAppFlag")
    private int myAppFlag;

    public String getLanguage() {
        return this.language;
    }

    public int getMyAppFlag() {
        return this.myAppFlag;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMyAppFlag(int myAppFlag) {
        this.myAppFlag = myAppFlag;
    }
}
