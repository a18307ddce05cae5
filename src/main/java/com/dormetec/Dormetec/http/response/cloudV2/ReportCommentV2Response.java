/*
 * Carries a single int CommentId on top of BaseResponseJson, and it reads as 0 when the key is
 * absent.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ReportCommentV2Response extends BaseResponseJson {
    private int CommentId;

    public ReportCommentV2Response() {
    }

    public int getCommentId() {
        return this.CommentId;
    }

    public void setCommentId(int commentId) {
        this.CommentId = commentId;
    }
}
