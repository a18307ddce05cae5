/*
 * Request body extending BaseRequestJson with a single field, the light color as a string, written
 * under the JSON key "LightColor".
 */
package com.dormetec.Dormetec.http.response.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SysSetColorRequest extends BaseRequestJson {

    @JSONField(name = "LightColor")
    private String lightColor;

    public String getLightColor() {
        return lightColor;
    }

    public void setLightColor(String lightColor) {
        this.lightColor = lightColor;
    }
}
