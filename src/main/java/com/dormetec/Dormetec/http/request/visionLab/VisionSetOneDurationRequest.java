/*
 * Extends BaseChannelRequest instead of BaseRequestJson, adding one int under the key OneDuration
 * to whatever that base class carries.
 */
package com.dormetec.Dormetec.http.request.visionLab;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;

public class VisionSetOneDurationRequest extends BaseChannelRequest {

    @JSONField(name = "OneDuration")
    private int oneDuration;

    public int getOneDuration() {
        return oneDuration;
    }

    public void setOneDuration(int oneDuration) {
        this.oneDuration = oneDuration;
    }
}
