/*
 * Pairs a CommentId with an IsLike integer in one BaseRequestJson request; both are plain ints
 * with no check, so an unset request holds 0 for each.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CommentLikeV2Request extends BaseRequestJson {
    @JSONField(name = "CommentId")
    private int commentId;
    /**
     * IsLike is an int rather than a boolean, so whatever number the caller sets is sent.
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
