/*
 * Adds one int bound to the TomatoId JSON key to the shared BaseResponseJson fields; it stays 0 if
 * the key never sets it.
 */
package com.dormetec.Dormetec.http.response.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class TomatoSetResponse extends BaseResponseJson {

    @JSONField(name = "TomatoId")
    private int tomatoId;

    public int getTomatoId() {
        return tomatoId;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }
}
