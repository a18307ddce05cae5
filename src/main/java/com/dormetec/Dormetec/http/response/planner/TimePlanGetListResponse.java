/*
 * Carries the whole list of time plans, each as a planner bean, on top of the shared response
 * base; the list is null until set.
 */
package com.dormetec.Dormetec.http.response.planner;

import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class TimePlanGetListResponse extends BaseResponseJson {
    private List<DidaPlannerBean> TimePlanList;

    public List<DidaPlannerBean> getTimePlanList() {
        return TimePlanList;
    }

    public void setTimePlanList(List<DidaPlannerBean> timePlanList) {
        this.TimePlanList = timePlanList;
    }
}
