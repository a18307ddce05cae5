/*
 * Adds one video address string to the shared base reply. It stays null until setVideoUrl stores a
 * value.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class UploadVideoV2Response extends BaseResponseJson {

    private String VideoUrl;

    public String getVideoUrl() {
        return VideoUrl;
    }

    public void setVideoUrl(String VideoUrl) {
        this.VideoUrl = VideoUrl;
    }
}
