/*
 * Sends one ReportId integer on a BaseRequestJson request, 0 until setReportId runs; it has the
 * same shape as ManagerPassReportUserRequest.
 */
package com.dormetec.Dormetec.http.request.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ManagerPassReportMessageGroupRequest extends BaseRequestJson {
    @JSONField(name = "ReportId")
    private int reportId;

    public int getReportId() {
        return reportId;
    }

    public void setReportId(int reportId) {
        this.reportId = reportId;
    }
}
