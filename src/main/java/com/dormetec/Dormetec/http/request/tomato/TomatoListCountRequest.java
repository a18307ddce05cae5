/*
 * Wraps one ListCount int over BaseRequestJson. setListCount stores any value, including zero or a
 * negative, without checking.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoListCountRequest extends BaseRequestJson {
    @JSONField(name = "ListCount")
    private int listCount;

    public int getListCount() {
        return this.listCount;
    }

    public void setListCount(int listCount) {
        this.listCount = listCount;
    }
}
