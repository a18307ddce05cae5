/*
 * Request carrying PlayPlanDateRuleBean entries under "DateRuleList", reusing the bean type from
 * the response package.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanDateRuleBean;

import java.util.ArrayList;
import java.util.List;

public class SetClockPlayPlanDateRequest extends BaseRequestJson {

    /**
     * Starts as an empty list rather than null, so callers can append to what getDateRuleList
     * returns; setDateRuleList swaps in the caller's list.
     */
    @JSONField(name = "DateRuleList")
    private List<PlayPlanDateRuleBean> DateRuleList = new ArrayList<>();


    public List<PlayPlanDateRuleBean> getDateRuleList() {
        return DateRuleList;
    }

    public void setDateRuleList(List<PlayPlanDateRuleBean> dateRuleList) {
        DateRuleList = dateRuleList;
    }

}
