/*
 * Adds one FinishFlag int to what BaseLoadMoreRequest already holds. Its values are not defined
 * here, and it is sent as 0 unless set.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class TomatoGetListRequest extends BaseLoadMoreRequest {
    @JSONField(name = "FinishFlag")
    private int finishFlag;

    public int getFinishFlag() {
        return this.finishFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }
}
