/*
 * Holds one int that fastjson serializes as MyAppFlag, alongside the BaseRequestJson fields; a
 * primitive int cannot be null, so an unset flag goes out as 0.
 */
package com.dormetec.Dormetec.http.request.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ApplicationDeleteMyAppRequest extends BaseRequestJson {
    @JSONField(name = "MyAppFlag")
    private int myAppFlag;

    public int getMyAppFlag() {
        return myAppFlag;
    }

    public void setMyAppFlag(int myAppFlag) {
        this.myAppFlag = myAppFlag;
    }
}
