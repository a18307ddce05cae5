/*
 * Response body for a vision lab request, carrying one integer duration on top of the shared
 * BaseResponseJson fields.
 */
package com.dormetec.Dormetec.http.response.visionLab;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class VisionGetOneDurationResponse extends BaseResponseJson {
    private int OneDuration;

    public int getOneDuration() {
        return OneDuration;
    }

    public void setOneDuration(int OneDuration) {
        this.OneDuration = OneDuration;
    }
}
