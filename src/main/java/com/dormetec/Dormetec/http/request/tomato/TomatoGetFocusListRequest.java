/*
 * Adds a TomatoId to the fields inherited from BaseLoadMoreRequest; fastjson writes it as a
 * TomatoId key beside them.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.base.BaseLoadMoreRequest;

public class TomatoGetFocusListRequest extends BaseLoadMoreRequest {
    @JSONField(name = "TomatoId")
    private int tomatoId;

    public int getTomatoId() {
        return this.tomatoId;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }
}
