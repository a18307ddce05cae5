package com.dormetec.Dormetec.view.fragment.planner.dida.view;

import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;
import com.dormetec.Dormetec.bean.planner.PlannerBean;

import java.util.List;

/**
 * Callbacks the presenters use to refresh the planner list (the Wi-Fi presenter's and BluePlannerModel's).
 */
public interface IPlannerMainView {
    default void loadMainData(List<DidaPlannerBean> plannerBeans) {
    }

    default void close() {
    }

    /** The Bluetooth planners, read from the database by BluePlannerModel. */
    default void onLoadData(List<PlannerBean> plannerBeans) {
    }
}
