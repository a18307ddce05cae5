/*
 * Response body carrying a classification list, decoded by fastjson from the ClassifyList key into
 * items of a type shared with the myClock package.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;
import com.dormetec.Dormetec.http.response.myClock.MyClockStoreClockGetClassifyListItem;

import java.util.List;

public class Store5LcdClockGetClassifyResponse extends BaseResponseJson {
    /**
     * Null rather than empty when the ClassifyList key is missing.
     */
    @JSONField(name = "ClassifyList")
    private List<MyClockStoreClockGetClassifyListItem> classifyList;

    public List<MyClockStoreClockGetClassifyListItem> getClassifyList() {
        return classifyList;
    }

    public void setClassifyList(List<MyClockStoreClockGetClassifyListItem> classifyList) {
        this.classifyList = classifyList;
    }
}
