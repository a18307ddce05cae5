/*
 * Request body naming a comment by id with an IsLike int. Fastjson writes them under CommentId and
 * IsLike.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ForumCommentLikeRequest extends BaseRequestJson {

    @JSONField(name = "CommentId")
    private int commentId;
    /**
     * An int flag, so any value the caller sets is passed through without a check.
     */
    @JSONField(name = "IsLike")
    private int isLike;

    public int getCommentId() {
        return commentId;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }
}
