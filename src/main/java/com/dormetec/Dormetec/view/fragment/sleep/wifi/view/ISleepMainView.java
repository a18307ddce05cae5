/*
 * Receives the cached sleep setting from loadSleepData, always on the main thread.
 */
package com.dormetec.Dormetec.view.fragment.sleep.wifi.view;

import com.dormetec.Dormetec.http.response.sleep.DIdaSleepGetResponse;

public interface ISleepMainView {
    void showSleepData(DIdaSleepGetResponse didaSleepGetResponse);
}
