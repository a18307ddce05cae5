/*
 * Request body that names one comment to delete. fastjson writes CommentClassify and CommentId
 * under exactly the keys given in the @JSONField annotations.
 */
package com.dormetec.Dormetec.http.request.community;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CommunityDeleteRequest extends BaseRequestJson
{
    @JSONField(name = "CommentClassify")
    private int commentClassify;
    @JSONField(name = "CommentId")
    private int commentId;

    /**
     * Sets no command, so any command has to come from BaseRequestJson or from the caller.
     */
    public CommunityDeleteRequest()
    {
    }

    public int getCommentClassify()
    {
        return commentClassify;
    }

    public int getCommentId()
    {
        return commentId;
    }

    public void setCommentClassify(int commentClassify)
    {
        this.commentClassify = commentClassify;
    }

    public void setCommentId(int commentId)
    {
        this.commentId = commentId;
    }
}
