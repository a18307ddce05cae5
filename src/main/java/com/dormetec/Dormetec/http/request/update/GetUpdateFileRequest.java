/*
 * Carries the fields of an update-file query: hardware number, test flag, language and update
 * flag, each written to JSON under the key given in its @JSONField annotation.
 */
package com.dormetec.Dormetec.http.request.update;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetUpdateFileRequest extends BaseRequestJson {
    @JSONField(name = "Hardware")
    private int hardware;
    /**
     * A plain boolean, sent as false when it is never set.
     */
    @JSONField(name = "IsTest")
    private boolean isTest;
    @JSONField(name = "Language")
    private String language;
    /**
     * Starts at 2 rather than 0, so a request built without setUpdateFlag still sends 2.
     */
    @JSONField(name = "UpdateFlag")
    private int updateFlag = 2;

    public int getHardware() {
        return this.hardware;
    }

    public String getLanguage() {
        return this.language;
    }

    public int getUpdateFlag() {
        return this.updateFlag;
    }

    public boolean isIsTest() {
        return this.isTest;
    }

    public void setHardware(int hardware) {
        this.hardware = hardware;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }
}
