/*
 * Extends BaseResponseJson and carries three unread counts, one each for comments, likes and fans,
 * read from the keys named in @JSONField.
 */
package com.dormetec.Dormetec.http.response.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class MessageGetUnReadCntRequest extends BaseResponseJson
{
    /**
     * These counts are separate from the UnReadCnt field in each list response, and nothing here
     * sums or compares them.
     */
    @JSONField(name = "CommentUnReadCnt")
    private int commentUnReadCnt;

    @JSONField(name = "LikeUnReadCnt")
    private int likeUnReadCnt;

    @JSONField(name = "FansUnReadCnt")
    private int fansUnReadCnt;

    public int getCommentUnReadCnt() {
        return commentUnReadCnt;
    }

    public int getFansUnReadCnt() {
        return fansUnReadCnt;
    }

    public int getLikeUnReadCnt() {
        return likeUnReadCnt;
    }

    public void setCommentUnReadCnt(int commentUnReadCnt) {
        this.commentUnReadCnt = commentUnReadCnt;
    }

    public void setFansUnReadCnt(int fansUnReadCnt) {
        this.fansUnReadCnt = fansUnReadCnt;
    }

    public void setLikeUnReadCnt(int likeUnReadCnt) {
        this.likeUnReadCnt = likeUnReadCnt;
    }
}
