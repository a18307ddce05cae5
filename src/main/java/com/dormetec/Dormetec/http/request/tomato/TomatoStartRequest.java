/*
 * Sends a single TomatoId over BaseRequestJson, the same shape as TomatoDeleteRequest; the id is 0
 * until setTomatoId runs.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoStartRequest extends BaseRequestJson {
    @JSONField(name = "TomatoId")
    private int tomatoId;

    public int getTomatoId() {
        return this.tomatoId;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }
}
