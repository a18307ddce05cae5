/*
 * Response body with the same ReportList key and ReportListItem element type as the comment-report
 * response, so one piece of item code can serve both.
 */
package com.dormetec.Dormetec.http.response.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.cloudV2.ReportListItem;

import java.util.List;

public class ManagerGetReportUserListResponse extends BaseResponseJson {
    /**
     * Stays null if the key is missing from the response.
     */
    @JSONField(name = "ReportList")
    private List<ReportListItem> reportList;

    public List<ReportListItem> getReportList() {
        return reportList;
    }

    public void setReportList(List<ReportListItem> reportList) {
        this.reportList = reportList;
    }
}
