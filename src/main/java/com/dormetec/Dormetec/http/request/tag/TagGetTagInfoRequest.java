/*
 * Request body naming one tag by its text under the JSON key TagName; the string is passed through
 * as given.
 */
package com.dormetec.Dormetec.http.request.tag;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TagGetTagInfoRequest extends BaseRequestJson {
    @JSONField(name = "TagName")
    private String tagName;

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
