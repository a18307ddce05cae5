/*
 * Holds the JSON body for a hot-files query: a test flag, a type and a device type, each written
 * under the capitalised key given by its fastjson @JSONField annotation.
 */
package com.dormetec.Dormetec.http.request.update;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetHotFilesRequest extends BaseRequestJson {
    /**
     * All three fields start at false or 0 and are sent that way until their setters are called.
     */
    @JSONField(name = "IsTest")
    private boolean isTest;
    @JSONField(name = "Type")
    private int type;

    @JSONField(name = "DeviceType")
    private int deviceType;

    public int getType() {
        return this.type;
    }

    public boolean isIsTest() {
        return this.isTest;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
