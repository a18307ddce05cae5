/*
 * Carries only a tag key string as a request body, sent under TagKey; it stays null until
 * setTagKey is called.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TagSearchTagSimpleRequest extends BaseRequestJson
{
    @JSONField(name = "TagKey")
    private String tagKey;

    public String getTagKey()
    {
        return this.tagKey;
    }

    public void setTagKey(String tagKey)
    {
        this.tagKey = tagKey;
    }
}
