/*
 * Holds five fields for the JSON body: the ints ApplicationId, EndNum and StartNum, and the
 * strings ItemId and Key, mapped by @JSONField, on top of BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationSearchRequest extends BaseRequestJson {
    @JSONField(name = "ApplicationId")
    private int applicationId;
    @JSONField(name = "EndNum")
    private int endNum;
    /**
     * ItemId is a String while ApplicationId is an int, so an unset ItemId is omitted as null
     * under fastjson defaults, but ApplicationId is always sent, as 0 if unset.
     */
    @JSONField(name = "ItemId")
    private String itemId;
    @JSONField(name = "Key")
    private String key;
    /**
     * StartNum and EndNum are passed through without checking their order or range, and both are 0
     * unless set.
     */
    @JSONField(name = "StartNum")
    private int startNum;

    public int getApplicationId() {
        return this.applicationId;
    }

    public int getEndNum() {
        return this.endNum;
    }

    public String getItemId() {
        return this.itemId;
    }

    public String getKey() {
        return this.key;
    }

    public int getStartNum() {
        return this.startNum;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }
}
