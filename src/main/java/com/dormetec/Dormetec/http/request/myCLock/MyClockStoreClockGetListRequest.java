/*
 * Paged list request on BaseLoadMoreRequest that adds an int "Flag" and an int "ClassifyId" to
 * whatever keys the base class writes.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class MyClockStoreClockGetListRequest extends BaseLoadMoreRequest {

    @JSONField(name = "Flag")
    private int Flag;
    /**
     * Both added ints are 0 until set.
     */
    @JSONField(name = "ClassifyId")
    private int ClassifyId;


    public int getClassifyId() {
        return ClassifyId;
    }

    public int getFlag() {
        return Flag;
    }

    public void setClassifyId(int classifyId) {
        ClassifyId = classifyId;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }
}
