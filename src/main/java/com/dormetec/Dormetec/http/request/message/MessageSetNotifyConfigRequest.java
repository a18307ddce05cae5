/*
 * Request body holding three integer notification settings for comments, fans and likes,
 * serialized by fastjson under CommentConfig, FansConfig and LikeConfig.
 */
package com.dormetec.Dormetec.http.request.message;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MessageSetNotifyConfigRequest extends BaseRequestJson {

    /**
     * These are plain ints with no allowed-value check. The setters store any number, and any left
     * unset go out as 0.
     */
    @JSONField(name = "CommentConfig")
    private int commentConfig;
    @JSONField(name = "FansConfig")
    private int fansConfig;
    @JSONField(name = "LikeConfig")
    private int likeConfig;

    public int getCommentConfig() {
        return commentConfig;
    }

    public int getFansConfig() {
        return fansConfig;
    }

    public int getLikeConfig() {
        return likeConfig;
    }

    public void setCommentConfig(int commentConfig) {
        this.commentConfig = commentConfig;
    }

    public void setFansConfig(int fansConfig) {
        this.fansConfig = fansConfig;
    }

    public void setLikeConfig(int likeConfig) {
        this.likeConfig = likeConfig;
    }
}
