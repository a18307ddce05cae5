/*
 * Request body carrying one integer custom time, which fastjson writes under the JSON key
 * CustomTime; everything else comes from BaseRequestJson.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelSetCustomTimeRequest extends BaseRequestJson {
    @JSONField(name = "CustomTime")
    private int customTime;

    public int getCustomTime() {
        return customTime;
    }

    public void setCustomTime(int customTime) {
        this.customTime = customTime;
    }
}
