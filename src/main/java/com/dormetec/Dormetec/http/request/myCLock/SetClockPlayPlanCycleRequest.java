/*
 * Request carrying PlayPlanCycleRuleBean entries under "CycleRuleList", reusing the bean type from
 * the response package.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.myClock.PlayPlanCycleRuleBean;

import java.util.ArrayList;
import java.util.List;

public class SetClockPlayPlanCycleRequest extends BaseRequestJson {

    /**
     * Starts as an empty list rather than null, so callers can append to what getCycleRuleList
     * returns; setCycleRuleList replaces the reference with the caller's list.
     */
    @JSONField(name = "CycleRuleList")
    private List<PlayPlanCycleRuleBean> CycleRuleList = new ArrayList<>();


    public List<PlayPlanCycleRuleBean> getCycleRuleList() {
        return CycleRuleList;
    }

    public void setCycleRuleList(List<PlayPlanCycleRuleBean> cycleRuleList) {
        CycleRuleList = cycleRuleList;
    }

}
