/*
 * Holds the values for a dialog info query: last announcement index, Android flag, language and
 * region id, each mapped to a JSON key by its annotation.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DialogGetInfoRequest extends BaseRequestJson {
    @JSONField(name = "AnnLastIndex")
    private int annLastIndex;
    /**
     * The key here is "isAndroid" with a lower-case i, unlike the "IsAndroid" used by the other
     * requests; fastjson writes the annotated name exactly as it is spelled.
     */
    @JSONField(name = "isAndroid")
    private int isAndroid;
    @JSONField(name = "Language")
    private String language;
    @JSONField(name = "RegionId")
    private int regionId;

    public int getAnnLastIndex() {
        return this.annLastIndex;
    }

    public int getIsAndroid() {
        return this.isAndroid;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getRegionId() {
        return this.regionId;
    }

    public void setAnnLastIndex(int annLastIndex) {
        this.annLastIndex = annLastIndex;
    }

    public void setIsAndroid(int isAndroid) {
        this.isAndroid = isAndroid;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
