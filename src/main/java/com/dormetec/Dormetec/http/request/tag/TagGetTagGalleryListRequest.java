/*
 * Carries a tag name and a Mode value. It extends GetCloudBaseRequestV2 instead of
 * BaseRequestJson, so it inherits that class's fields.
 */
package com.dormetec.Dormetec.http.request.tag;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.cloudV2.GetCloudBaseRequestV2;

public class TagGetTagGalleryListRequest extends GetCloudBaseRequestV2 {
    /**
     * The code gives mode values no meaning. Mode is passed through as-is and is 0 when never set.
     */
    @JSONField(name = "Mode")
    private int mode;
    @JSONField(name = "TagName")
    private String tagName;

    public int getMode() {
        return this.mode;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
