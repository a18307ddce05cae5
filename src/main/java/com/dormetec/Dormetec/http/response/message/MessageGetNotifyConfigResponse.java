/*
 * Response with three int notification settings, one each for comments, fans and likes.
 */
package com.dormetec.Dormetec.http.response.message;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class MessageGetNotifyConfigResponse extends BaseResponseJson
{
    /**
     * Each is a plain int, with no fixed set of values enforced here, and each holds 0 until set.
     */
    private int CommentConfig;
    private int FansConfig;
    private int LikeConfig;

    public int getCommentConfig() {
        return CommentConfig;
    }

    public int getFansConfig() {
        return FansConfig;
    }

    public int getLikeConfig() {
        return LikeConfig;
    }

    public void setCommentConfig(int commentConfig) {
        CommentConfig = commentConfig;
    }

    public void setFansConfig(int fansConfig) {
        FansConfig = fansConfig;
    }

    public void setLikeConfig(int likeConfig) {
        LikeConfig = likeConfig;
    }
}
