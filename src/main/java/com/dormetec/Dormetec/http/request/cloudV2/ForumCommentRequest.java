/*
 * Request body posting comment text against a forum id. Fastjson writes them under Comment and
 * ForumId.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ForumCommentRequest extends BaseRequestJson {

    /**
     * No length or empty check happens here. A null comment drops the key under fastjson's
     * defaults.
     */
    @JSONField(name = "Comment")
    private String comment;
    @JSONField(name = "ForumId")
    private int forumId;

    public String getComment() {
        return comment;
    }

    public int getForumId() {
        return forumId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }
}
