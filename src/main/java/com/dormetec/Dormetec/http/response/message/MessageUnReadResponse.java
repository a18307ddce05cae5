package com.dormetec.Dormetec.http.response.message;

import com.dormetec.Dormetec.http.BaseResponseJson;

/**
 * Fields missing from the response stay 0, so an absent count cannot be told apart from a real
 * zero.
 */
public class MessageUnReadResponse extends BaseResponseJson {

    private int FansUnReadCnt ;
    private int LikeUnReadCnt;
    private int CommentUnReadCnt;

    public void setFansUnReadCnt(int fansUnReadCnt) {
        FansUnReadCnt = fansUnReadCnt;
    }

    public void setLikeUnReadCnt(int likeUnReadCnt) {
        LikeUnReadCnt = likeUnReadCnt;
    }

    public int getFansUnReadCnt() {
        return FansUnReadCnt;
    }

    public int getLikeUnReadCnt() {
        return LikeUnReadCnt;
    }

    public void setCommentUnReadCnt(int commentUnReadCnt) {
        CommentUnReadCnt = commentUnReadCnt;
    }

    public int getCommentUnReadCnt() {
        return CommentUnReadCnt;
    }
}
