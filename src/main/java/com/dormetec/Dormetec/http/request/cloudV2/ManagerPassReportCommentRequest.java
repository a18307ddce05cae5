/*
 * Sends a report id with an int comment classify code under ReportId and CommentClassify; neither
 * is checked, and unset values go out as 0.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerPassReportCommentRequest extends BaseRequestJson
{
    @JSONField(name = "CommentClassify")
    private int commentClassify;
    @JSONField(name = "ReportId")
    private int reportId;

    public int getCommentClassify()
    {
        return this.commentClassify;
    }

    public int getReportId()
    {
        return this.reportId;
    }

    public void setCommentClassify(int commentClassify)
    {
        this.commentClassify = commentClassify;
    }

    public void setReportId(int reportId)
    {
        this.reportId = reportId;
    }
}
