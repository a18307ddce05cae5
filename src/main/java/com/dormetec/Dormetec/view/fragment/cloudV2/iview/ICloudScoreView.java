/*
 * Score view callback that receives the LookScoreResponse to display.
 */
package com.dormetec.Dormetec.view.fragment.cloudV2.iview;

import com.dormetec.Dormetec.http.response.cloudV2.LookScoreResponse;

public interface ICloudScoreView {
    void showScore(LookScoreResponse lookScoreResponse);
}
