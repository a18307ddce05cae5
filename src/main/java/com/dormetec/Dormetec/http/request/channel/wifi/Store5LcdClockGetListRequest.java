/*
 * Extends BaseLoadMoreRequest with two ints, ClassifyId and Flag, serialized under those keys.
 * Neither has an initializer.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class Store5LcdClockGetListRequest extends BaseLoadMoreRequest {


    @JSONField(name="ClassifyId")
    private int classifyId;
    /**
     * Both this and classifyId start at 0 until their setters are called.
     */
    @JSONField(name="Flag")
    private int flag;

    public int getClassifyId() {
        return classifyId;
    }

    public int getFlag() {
        return flag;
    }

    public void setClassifyId(int classifyId) {
        this.classifyId = classifyId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
