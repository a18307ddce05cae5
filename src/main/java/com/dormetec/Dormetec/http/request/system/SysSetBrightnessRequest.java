/*
 * Request body sending one brightness value under the JSON key Brightness; no range is enforced
 * here and an unset value is 0.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SysSetBrightnessRequest extends BaseRequestJson {
    @JSONField(name = "Brightness")
    private int brightness;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
