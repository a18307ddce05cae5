package com.dormetec.Dormetec.view.fragment.planner.dida.view;

import com.dormetec.Dormetec.bean.planner.DidaPlannerBean;

import java.util.List;

/**
 * Callbacks the presenter uses to refresh the planner list.
 */
public interface IPlannerMainView {
    void loadMainData(List<DidaPlannerBean> plannerBeans);

    void close();
}
