/*
 * Holds an int ApplicationId and two strings, Name and Report, serialized by fastjson under those
 * keys, on top of BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationReportRequest extends BaseRequestJson {
    @JSONField(name = "ApplicationId")
    private int applicationId;
    /**
     * Both strings start as null, and fastjson's default output skips null fields, so an unset
     * Name or Report is missing from the body instead of being sent as empty.
     */
    @JSONField(name = "Name")
    private String name;
    @JSONField(name = "Report")
    private String report;

    public int getApplicationId() {
        return this.applicationId;
    }

    public String getName() {
        return this.name;
    }

    public String getReport() {
        return this.report;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReport(String report) {
        this.report = report;
    }
}
