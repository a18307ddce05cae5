package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.ArrayList;
import java.util.List;

public class GetClockPlayPlanDateResponse extends BaseResponseJson {

    /**
     * Starts empty, so callers can iterate without a null check unless null is set explicitly.
     */
    @JSONField(name = "DateRuleList")
    private List<PlayPlanDateRuleBean> dateRuleList = new ArrayList<>();

    public List<PlayPlanDateRuleBean> getDateRuleList() {
        return dateRuleList;
    }

    public void setDateRuleList(List<PlayPlanDateRuleBean> dateRuleList) {
        this.dateRuleList = dateRuleList;
    }

}
