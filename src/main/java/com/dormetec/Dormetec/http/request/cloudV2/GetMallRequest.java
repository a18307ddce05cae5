/*
 * Sends one string under the key Langue, spelled that way in both the field and the JSON name; it
 * stays null until setLangue runs.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetMallRequest extends BaseRequestJson {
    @JSONField(name = "Langue")
    private String langue;

    public String getLangue() {
        return langue;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }
}
