/*
 * Carries an int clock id and a string cover file id under ClockId and CoverFileId, with no
 * VisionId field like the other visionLab requests.
 */
package com.dormetec.Dormetec.http.request.visionLab;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class VisionSetCoverRequest extends BaseRequestJson{

    @JSONField(name = "ClockId")
    private int clockId;

    @JSONField(name = "CoverFileId")
    private String coverFileId;

    public int getClockId() {
        return clockId;
    }

    public String getCoverFileId() {
        return coverFileId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setCoverFileId(String coverFileId) {
        this.coverFileId = coverFileId;
    }
}
