/*
 * Carries a page of market applications as ApplicationListItem entries with a total count, and
 * inherits the return code and message from BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.application;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ApplicationGetMarketListResponse extends BaseResponseJson {

    private int TotalCnt;
    private List<ApplicationListItem> ApplicationList;

    public List<ApplicationListItem> getApplicationList() {
        return ApplicationList;
    }

    public int getTotalCnt() {
        return TotalCnt;
    }

    public void setApplicationList(List<ApplicationListItem> ApplicationList) {
        this.ApplicationList = ApplicationList;
    }

    public void setTotalCnt(int TotalCnt) {
        this.TotalCnt = TotalCnt;
    }

}
