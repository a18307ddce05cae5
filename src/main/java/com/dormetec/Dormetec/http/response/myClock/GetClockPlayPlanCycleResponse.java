package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.ArrayList;
import java.util.List;

public class GetClockPlayPlanCycleResponse extends BaseResponseJson {

    /**
     * Starts as an empty list, so the getter returns null only if setCycleRuleList(null) is
     * called.
     */
    @JSONField(name = "CycleRuleList")
    private List<PlayPlanCycleRuleBean> cycleRuleList = new ArrayList<>();

    public List<PlayPlanCycleRuleBean> getCycleRuleList() {
        return cycleRuleList;
    }

    public void setCycleRuleList(List<PlayPlanCycleRuleBean> cycleRuleList) {
        this.cycleRuleList = cycleRuleList;
    }

}
