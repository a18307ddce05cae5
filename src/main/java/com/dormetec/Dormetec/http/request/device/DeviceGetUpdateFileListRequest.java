/*
 * Request body holding a list of integer hardware entries, keyed HardwareList, and an int test
 * flag, keyed IsTest.
 */
package com.dormetec.Dormetec.http.request.device;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class DeviceGetUpdateFileListRequest extends BaseRequestJson {
    @JSONField(name = "HardwareList")
    private List<Integer> hardware;
    @JSONField(name = "IsTest")
    private int isTest;

    public List<Integer> getHardware() {
        return this.hardware;
    }

    public int getIsTest() {
        return this.isTest;
    }

    /**
     * Stores the caller's list reference as given, so later changes to that list show here; null
     * is accepted.
     */
    public void setHardware(List<Integer> hardware) {
        this.hardware = hardware;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }
}
