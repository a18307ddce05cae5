package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;

public class MyClockStoreClockGetClassifyListItem {
    @JSONField(name = "ClassifyId")
    private int classifyId;
    @JSONField(name = "ClassifyName")
    private String classifyName;

    public int getClassifyId() {
        return this.classifyId;
    }

    public String getClassifyName() {
        return this.classifyName;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }
}
