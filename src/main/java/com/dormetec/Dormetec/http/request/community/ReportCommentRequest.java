/*
 * Request body that reports a comment. It carries the comment's classify and id, a numeric report
 * type and free text, each under the capitalised key given in its @JSONField.
 */
package com.dormetec.Dormetec.http.request.community;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ReportCommentRequest extends BaseRequestJson
{
    @JSONField(name = "CommentClassify")
    private int commentClassify;
    @JSONField(name = "CommentId")
    private int commentId;
    @JSONField(name = "ReportType")
    private int reportType;
    /**
     * The int fields default to 0 when unset, but text stays null until setText is called, and
     * fastjson by default leaves null values out of the JSON.
     */
    @JSONField(name = "Text")
    private String text;

    public ReportCommentRequest(){}

    public int getCommentClassify()
    {
        return commentClassify;
    }

    public int getCommentId()
    {
        return commentId;
    }

    public int getReportType()
    {
        return reportType;
    }

    public String getText()
    {
        return text;
    }

    public void setCommentClassify(int commentClassify)
    {
        this.commentClassify = commentClassify;
    }

    public void setCommentId(int commentId)
    {
        this.commentId = commentId;
    }

    public void setReportType(int reportType)
    {
        this.reportType = reportType;
    }

    public void setText(String text)
    {
        this.text = text;
    }
}
