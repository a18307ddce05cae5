/*
 * Request body with a single language string under the JSON key Language; it stays null until
 * setLanguage is called.
 */
package com.dormetec.Dormetec.http.request.photoFrame;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhotoFrameGetListRequest extends BaseRequestJson {
    @JSONField(name = "Language")
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
