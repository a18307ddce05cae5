/*
 * Wraps the TimePlanList array of a reply as WifiPlannerMainItem entries; the field has no
 * JSONField name, so it is reached only through its getter and setter.
 */
package com.dormetec.Dormetec.http.response.planner;

import com.dormetec.Dormetec.bean.planner.WifiPlannerMainItem;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiTimePlanGetListResponse extends BaseResponseJson {
    /**
     * Null until set; the getter returns this same list.
     */
    private List<WifiPlannerMainItem> TimePlanList;

    public List<WifiPlannerMainItem> getTimePlanList() {
        return this.TimePlanList;
    }

    public void setTimePlanList(List<WifiPlannerMainItem> timePlanList) {
        this.TimePlanList = timePlanList;
    }
}
