/*
 * Holds one int that fastjson writes under the JSON key MyAppFlag, next to whatever
 * BaseRequestJson adds; if it is never set, it is sent as 0.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationCopyMyAppRequest extends BaseRequestJson {
    @JSONField(name = "MyAppFlag")
    private int myAppFlag;

    public int getMyAppFlag() {
        return myAppFlag;
    }

    public void setMyAppFlag(int myAppFlag) {
        this.myAppFlag = myAppFlag;
    }
}
