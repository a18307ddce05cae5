/*
 * Request body extending BaseRequestJson that carries one startup text string, written under the
 * JSON key "StartupText".
 */
package com.dormetec.Dormetec.http.response.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SysSetTextRequest extends BaseRequestJson {

    @JSONField(name = "StartupText")
    private String startupText;

    public String getStartupText() {
        return startupText;
    }

    public void setStartupText(String startupText) {
        this.startupText = startupText;
    }
}
