/*
 * Sends a single ReportId on a BaseRequestJson request; the id is 0 until setReportId is called,
 * the same shape as ManagerPassReportMessageGroupRequest.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerPassReportUserRequest extends BaseRequestJson {
    @JSONField(name = "ReportId")
    private int reportId;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
}
