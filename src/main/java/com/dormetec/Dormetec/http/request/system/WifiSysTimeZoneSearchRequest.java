/*
 * Carries a search key, a language String and StartNum and EndNum bounds, keyed Key, Language,
 * StartNum and EndNum, in a BaseRequestJson body.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiSysTimeZoneSearchRequest extends BaseRequestJson {
    /**
     * No check keeps EndNum at or above StartNum, and both start at 0.
     */
    @JSONField(name = "EndNum")
    private int endNum;
    @JSONField(name = "Key")
    private String key;

    /**
     * Language is a String here, unlike the int Language in WifiSysSetConfRequest and
     * SysDevUpdateConfRequest, and it stays null until set.
     */
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "StartNum")
    private int startNum;

    public int getEndNum() {
        return endNum;
    }

    public String getKey() {
        return key;
    }

    public String getLanguage() {
        return language;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }
}
