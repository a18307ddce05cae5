/*
 * Carries a Comment text plus the ids GalleryId, ForumId, ClockId, CommentId and AckUserId and an
 * AtList, on a BaseRequestJson request. The ids are independent ints, so the caller sets the ones
 * that apply and the rest hold 0; nothing checks which combination is given.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class ReportCommentV2Request extends BaseRequestJson {
    @JSONField(name = "GalleryId")
    private int galleryId;
    @JSONField(name = "ForumId")
    private int forumId;
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "CommentId")
    private int commentId;
    @JSONField(name = "AckUserId")
    private int ackUserId;
    @JSONField(name = "Comment")
    private String comment;
    /**
     * A raw List, so the compiler checks no element type and whatever objects the caller puts in
     * are serialized as they are; setAtList stores the caller's list itself, and it is null until
     * then.
     */
    @JSONField(name = "AtList")
    private List atList;

    public int getGalleryId() {
        return galleryId;
    }

    public int getForumId() {
        return forumId;
    }

    public int getClockId() {
        return clockId;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getAckUserId() {
        return ackUserId;
    }

    public String getComment() {
        return comment;
    }

    public List getAtList() {
        return atList;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setAckUserId(int ackUserId) {
        this.ackUserId = ackUserId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAtList(List atList) {
        this.atList = atList;
    }
}
