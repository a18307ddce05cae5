/*
 * Callback for the one-duration result; loadOneDuration passes null when the request fails.
 */
package com.dormetec.Dormetec.view.fragment.visionLab.view;

import com.dormetec.Dormetec.http.response.visionLab.VisionGetOneDurationResponse;

public interface IWifiPhotoVisionLabView {
    void onGetOneDuration(VisionGetOneDurationResponse visionGetOneDurationResponse);
}
