/*
 * Adds a Flag integer to the paging keys of BaseLoadMoreRequest, the same shape as
 * MyClockGetListRequest; the flag is 0 until set.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class MyClockStoreWorkshopClockListRequest extends BaseLoadMoreRequest {
    @JSONField(name = "Flag")
    private int flag;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
