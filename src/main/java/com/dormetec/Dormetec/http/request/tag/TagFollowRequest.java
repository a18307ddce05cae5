/*
 * Builds a follow request for one tag. Fastjson writes its two fields under the keys IsFollow and
 * TagName, next to whatever fields BaseRequestJson adds.
 */
package com.dormetec.Dormetec.http.request.tag;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TagFollowRequest extends BaseRequestJson {
    /**
     * An int can't be absent, so isFollow is sent as 0 if it was never set.
     */
    @JSONField(name = "IsFollow")
    private int isFollow;
    @JSONField(name = "TagName")
    private String tagName;

    public int getIsFollow() {
        return this.isFollow;
    }

    public String getTagName() {
        return this.tagName;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
