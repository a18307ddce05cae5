/*
 * Grade view callback that receives the daily mission response for display.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;

public interface ICloudGradeView {

    void showDailyMissions(EveryDayMissionResponse response);

}
