/*
 * Response wrapping the MessageGroupReportListItem entries read from the ReportList key.
 */
package com.dormetec.Dormetec.http.response.manager;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ManagerGetReportMessageGroupListResponse extends BaseResponseJson
{
    /**
     * Has no initializer, so getReportList returns null until the setter has run.
     */
    @JSONField(name = "ReportList")
    private List<MessageGroupReportListItem> reportList;

    public List<MessageGroupReportListItem> getReportList() {
        return reportList;
    }

    public void setReportList(List<MessageGroupReportListItem> reportList) {
        this.reportList = reportList;
    }
}
