/*
 * Receives the loaded daily-mission response through a single method.
 */
package com.dormetec.Dormetec.cloud.callback;

import com.dormetec.Dormetec.http.response.cloudV2.EveryDayMissionResponse;

public interface EveryDayMissionCallback {
    void onMissionLoaded(EveryDayMissionResponse result);
}
