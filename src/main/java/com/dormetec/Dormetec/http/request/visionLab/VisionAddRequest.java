/*
 * Carries a small image file id, a video file id and an int vision id under the keys
 * ImageSmallFileId, VideoFileId and VisionId.
 */
package com.dormetec.Dormetec.http.request.visionLab;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class VisionAddRequest extends BaseRequestJson {

    @JSONField(name = "ImageSmallFileId")
    private String imageSmallFileId;

    @JSONField(name = "VideoFileId")
    private String videoFileId;

    /**
     * The only non-string field, so when it is never set it is sent as 0, while the two ids above
     * are null.
     */
    @JSONField(name = "VisionId")
    private int visionId;

    public String getImageSmallFileId() {
        return imageSmallFileId;
    }

    public String getVideoFileId() {
        return videoFileId;
    }

    public int getVisionId() {
        return visionId;
    }

    public void setImageSmallFileId(String imageSmallFileId) {
        this.imageSmallFileId = imageSmallFileId;
    }

    public void setVideoFileId(String videoFileId) {
        this.videoFileId = videoFileId;
    }

    public void setVisionId(int visionId) {
        this.visionId = visionId;
    }
}
