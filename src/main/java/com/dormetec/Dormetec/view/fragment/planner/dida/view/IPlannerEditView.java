/*
 * Callbacks for the planner edit screen: one receives a planner's loaded items, the other the
 * result of adding a planner.
 */
package com.dormetec.Dormetec.view.fragment.planner.dida.view;

import com.dormetec.Dormetec.bean.planner.DidaPlannerItem;
import com.dormetec.Dormetec.http.response.planner.TimePlanSetResponse;

public interface IPlannerEditView {

    void loadData(DidaPlannerItem item);

    void addPlanner(TimePlanSetResponse response);
}
