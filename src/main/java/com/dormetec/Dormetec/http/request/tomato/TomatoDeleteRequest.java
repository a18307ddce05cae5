/*
 * Wraps a single int, written under the JSON key TomatoId next to BaseRequestJson's fields; it
 * stays 0 until setTomatoId runs.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoDeleteRequest extends BaseRequestJson {
    @JSONField(name = "TomatoId")
    private int tomatoId;

    public int getTomatoId() {
        return this.tomatoId;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }
}
