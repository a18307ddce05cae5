/*
 * Response type with an album's counts of comments, likes and shares, a ForumId and a KeyWork
 * string. The int fields read 0 and KeyWork reads null until set. No field is derived from
 * another, so each one must be filled on its own.
 */
package com.dormetec.Dormetec.http.response.discover;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DiscoverGetAlbumInfoResponse extends BaseResponseJson {

    private int CommentCnt;
    private int ForumId;
    private String KeyWork;
    private int LikeCnt;
    private int ShareCnt;

    public int getCommentCnt() {
        return CommentCnt;
    }

    public void setCommentCnt(int CommentCnt) {
        this.CommentCnt = CommentCnt;
    }

    public int getForumId() {
        return ForumId;
    }

    public void setForumId(int ForumId) {
        this.ForumId = ForumId;
    }

    public String getKeyWork() {
        return KeyWork;
    }

    public void setKeyWork(String KeyWork) {
        this.KeyWork = KeyWork;
    }

    public int getLikeCnt() {
        return LikeCnt;
    }

    public void setLikeCnt(int LikeCnt) {
        this.LikeCnt = LikeCnt;
    }

    public int getShareCnt() {
        return ShareCnt;
    }

    public void setShareCnt(int ShareCnt) {
        this.ShareCnt = ShareCnt;
    }

}
