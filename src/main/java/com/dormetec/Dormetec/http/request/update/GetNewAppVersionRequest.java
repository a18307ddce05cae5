/*
 * Carries the fields of a request for the newest app version, which fastjson serialises under the
 * keys "IsAndroid" and "Langue".
 */
package com.dormetec.Dormetec.http.request.update;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetNewAppVersionRequest extends BaseRequestJson {
    /**
     * Starts at 1, so the request sends 1 unless setIsAndroid changes it.
     */
    @JSONField(name = "IsAndroid")
    private int isAndroid = 1;
    @JSONField(name = "Langue")
    private String langue;

    public int getIsAndroid() {
        return this.isAndroid;
    }

    public String getLangue() {
        return this.langue;
    }

    public void setIsAndroid(int isAndroid) {
        this.isAndroid = isAndroid;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }
}
