/*
 * Carries one integer under the JSON key Brightness, the same key WifiChannelSetBrightnessRequest
 * uses; any int is stored without a range check, and unset it is 0.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelSetNightPreviewRequest extends BaseRequestJson {
    @JSONField(name = "Brightness")
    private int brightness;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
