/*
 * Declares the one callback through which an implementing view receives a single duration response
 * object.
 */
package com.dormetec.Dormetec.view.fragment.photoWifi.view;

import com.dormetec.Dormetec.http.response.visionLab.VisionGetOneDurationResponse;

public interface IWifiPhotoVisionLabView {
    void showOneDuration(VisionGetOneDurationResponse visionGetOneDurationResponse);
}
