/*
 * Carries the parameters of an item search as a JSON request body. It extends BaseRequestJson
 * directly rather than BaseChannelRequest. Fastjson's @JSONField binds each private field to a
 * capitalized JSON key such as ClockId or StartNum, and the plain getters and setters let the
 * serializer read and write them.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelItemSearchRequest extends BaseRequestJson {

    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "EndNum")
    private int endNum;
    @JSONField(name = "ItemFlag")
    private String itemFlag;
    @JSONField(name = "ItemId")
    private String itemId;
    @JSONField(name = "Key")
    private String key;
    @JSONField(name = "Language")
    private String language;
    /**
     * StartNum and EndNum are primitive ints, so a request built without calling their setters
     * still carries 0 for both rather than leaving them out.
     */
    @JSONField(name = "StartNum")
    private int startNum;

    public int getClockId() {
        return this.clockId;
    }

    public int getEndNum() {
        return this.endNum;
    }

    public String getItemFlag() {
        return this.itemFlag;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getKey() {
        return this.key;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getStartNum() {
        return this.startNum;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setItemFlag(String itemFlag) {
        this.itemFlag = itemFlag;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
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
