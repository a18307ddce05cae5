/*
 * Carries a single count sent as "ListCount"; with no setter call it is sent as 0.
 */
package com.dormetec.Dormetec.http.request.alarm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AlarmListCountRequest extends BaseRequestJson{
    @JSONField(name = "ListCount")
    private int listCount;


    public int getListCount() {
        return listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }
}
