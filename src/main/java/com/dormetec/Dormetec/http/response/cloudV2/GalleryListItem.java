/*
 * Holds one gallery list entry as fastjson reads it from server JSON: a file id, the gallery id,
 * like and comment counts, a like flag and an AI flag. Annotated fields are bound to the
 * capitalised JSON keys named in their @JSONField, and the getters and setters only read and write
 * the fields.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;

public class GalleryListItem {
    private int AIFlag;
    @JSONField(
            name = "CommentCnt"
    )
    private int commentCnt;
    @JSONField(
            name = "FileId"
    )
    private String fileId;
    @JSONField(
            name = "GalleryId"
    )
    private int galleryId;
    @JSONField(
            name = "IsLike"
    )
    private int isLike;
    @JSONField(
            name = "LikeCnt"
    )
    private int likeCnt;

    public GalleryListItem() {
    }

    public int getAIFlag() {
        return this.AIFlag;
    }

    public int getCommentCnt() {
        return this.commentCnt;
    }

    public String getFileId() {
        return this.fileId;
    }

    public int getGalleryId() {
        return this.galleryId;
    }

    public int getIsLike() {
        return this.isLike;
    }

    public int getLikeCnt() {
        return this.likeCnt;
    }

    public void setAIFlag(int aiFlag) {
        this.AIFlag = aiFlag;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setLikeCnt(int likeCnt) {
        this.likeCnt = likeCnt;
    }
}
