/*
 * Request body extending BaseRequestJson with a single integer text direction value, written under
 * the JSON key "TextDirection".
 */
package com.dormetec.Dormetec.http.response.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SysSetTextDirectionRequest extends BaseRequestJson {

    @JSONField(name = "TextDirection")
    private int textDirection;

    public int getTextDirection() {
        return textDirection;
    }

    public void setTextDirection(int textDirection) {
        this.textDirection = textDirection;
    }
}
