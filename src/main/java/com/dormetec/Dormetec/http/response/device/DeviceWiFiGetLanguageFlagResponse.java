/*
 * Response type carrying one integer flag. @JSONField ties the JSON key "ProhibitionLanguage" to
 * the lower-camel field, and the setter assigns its capitalized parameter through "this".
 */
package com.dormetec.Dormetec.http.response.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class DeviceWiFiGetLanguageFlagResponse extends BaseResponseJson {

    @JSONField(name = "ProhibitionLanguage")
    private int prohibitionLanguage;
    public int getProhibitionLanguage() {
        return prohibitionLanguage;
    }

    public void setProhibitionLanguage(int ProhibitionLanguage) {
        this.prohibitionLanguage = ProhibitionLanguage;
    }
}
