package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class MyClockStoreClockGetClassifyResponse extends BaseResponseJson {
    /**
     * Null until set. A response without ClassifyList leaves it null.
     */
    @JSONField(name = "ClassifyList")
    private List<MyClockStoreClockGetClassifyListItem> classifyList;

    public List<MyClockStoreClockGetClassifyListItem> getClassifyList() {
        return this.classifyList;
    }

    public void setClassifyList(List<MyClockStoreClockGetClassifyListItem> classifyList) {
        this.classifyList = classifyList;
    }
}
