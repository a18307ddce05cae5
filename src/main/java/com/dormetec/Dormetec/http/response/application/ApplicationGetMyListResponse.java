/*
 * Carries the current user's applications as ApplicationListItem entries, together with a return
 * code and message bound from capitalised JSON keys.
 */
package com.dormetec.Dormetec.http.response.application;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ApplicationGetMyListResponse extends BaseResponseJson {

    @JSONField(name = "ApplicationList")
    private List<ApplicationListItem> applicationList;

    /**
     * This class declares its own ReturnCode and ReturnMessage fields, and the overriding
     * accessors below read and write them. Values parsed here are therefore what callers of the
     * BaseResponseJson methods see on this type.
     */
    @JSONField(name = "ReturnCode")
    private int returnCode;

    @JSONField(name = "ReturnMessage")
    private String returnMessage;

    public List<ApplicationListItem> getApplicationList() {
        return applicationList;
    }

    @Override
    public int getReturnCode() {
        return returnCode;
    }

    @Override
    public String getReturnMessage() {
        return returnMessage;
    }

    public void setApplicationList(List<ApplicationListItem> applicationList) {
        this.applicationList = applicationList;
    }

    @Override
    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    @Override
    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

}
