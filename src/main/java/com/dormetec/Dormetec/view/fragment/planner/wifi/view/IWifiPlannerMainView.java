package com.dormetec.Dormetec.view.fragment.planner.wifi.view;

import com.dormetec.Dormetec.http.response.planner.WifiTimePlanGetListResponse;

/**
 * Callbacks WifiPlannerModel uses for the Wi-Fi planner list.
 */
public interface IWifiPlannerMainView {
    void loadMainData(WifiTimePlanGetListResponse response);

    void close();
}
