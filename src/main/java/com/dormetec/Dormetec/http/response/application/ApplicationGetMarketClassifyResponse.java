/*
 * Holds the reply to a market classification query: a list of ClassifyListItem entries plus a
 * numeric return code and message. It does not extend BaseResponseJson, so it keeps its own code
 * and message fields.
 */
package com.dormetec.Dormetec.http.response.application;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ApplicationGetMarketClassifyResponse {

    @JSONField(name="ClassifyList")
    private List<ClassifyListItem> classifyList;
    @JSONField(name="ReturnCode")
    private int returnCode;
    @JSONField(name="ReturnMessage")
    private String returnMessage;

    public List<ClassifyListItem> getClassifyList() {
        return classifyList;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setClassifyList(List<ClassifyListItem> ClassifyList) {
        this.classifyList = ClassifyList;
    }

    public void setReturnCode(int ReturnCode) {
        this.returnCode = ReturnCode;
    }

    public void setReturnMessage(String ReturnMessage) {
        this.returnMessage = ReturnMessage;
    }

}
