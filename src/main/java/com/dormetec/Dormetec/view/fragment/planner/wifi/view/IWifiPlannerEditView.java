package com.dormetec.Dormetec.view.fragment.planner.wifi.view;

import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetPlanResponse;
import com.dormetec.Dormetec.http.response.planner.WifiTimePlanSetResponse;

/**
 * Callbacks WifiPlannerModel uses for the Wi-Fi planner edit screen.
 */
public interface IWifiPlannerEditView {
    void loadData(WifiTimePlanGetPlanResponse response);

    void addPlanner(WifiTimePlanSetResponse response);

    void onError();
}
