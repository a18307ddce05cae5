/*
 * Request body for a ranged forum listing, with StartNum and EndNum bounding the range and
 * Language, RegionId and Tag sent alongside. Fastjson writes each field under its annotated
 * capitalised key.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CloudForumListRequest extends BaseRequestJson {

    /**
     * Sent as a JSON number. Nothing here ties it to startNum, so the caller must keep the range
     * consistent.
     */
    @JSONField(name = "EndNum")
    private int endNum;
    /**
     * The only reference field here. Left null, it is omitted from the JSON under fastjson's
     * default settings, while the int fields always appear.
     */
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "RegionId")
    private int regionId;
    @JSONField(name = "StartNum")
    private int startNum;
    @JSONField(name = "Tag")
    private int tag;

    public int getEndNum() {
        return endNum;
    }

    public String getLanguage() {
        return language;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getStartNum() {
        return startNum;
    }

    public int getTag() {
        return tag;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
