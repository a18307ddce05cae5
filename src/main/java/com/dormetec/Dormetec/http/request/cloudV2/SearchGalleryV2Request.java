/*
 * Adds two search strings, Keywords and KeywordsEn, to the filter and paging keys of
 * GetCloudBaseRequestV2, so a search also carries the FileSize default of 127 and Version 19
 * unless changed.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;

public class SearchGalleryV2Request extends GetCloudBaseRequestV2 {
    @JSONField(name = "Keywords")
    private String keywords;
    @JSONField(name = "KeywordsEn")
    private String keywordsEn;

    public String getKeywords() {
        return keywords;
    }

    public String getKeywordsEn() {
        return keywordsEn;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setKeywordsEn(String keywordsEn) {
        this.keywordsEn = keywordsEn;
    }
}
