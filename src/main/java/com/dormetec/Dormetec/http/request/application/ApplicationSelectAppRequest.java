/*
 * Holds a single int that fastjson emits under the key MyAppFlag, alongside the BaseRequestJson
 * fields; if never set, it is sent as 0.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationSelectAppRequest extends BaseRequestJson {
    @JSONField(name = "MyAppFlag")
    private int myAppFlag;

    public int getMyAppFlag() {
        return this.myAppFlag;
    }

    public void setMyAppFlag(int myAppFlag) {
        this.myAppFlag = myAppFlag;
    }
}
