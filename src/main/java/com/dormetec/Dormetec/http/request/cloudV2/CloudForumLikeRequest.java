/*
 * Request body naming a forum by id with an IsLike value. Both are ints, which fastjson writes
 * under ForumId and IsLike.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CloudForumLikeRequest extends BaseRequestJson {

    @JSONField(name = "ForumId")
    private int forumId;
    /**
     * An int flag rather than a boolean, so whatever number the caller sets is sent unchanged.
     */
    @JSONField(name = "IsLike")
    private int isLike;

    public int getForumId() {
        return forumId;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
