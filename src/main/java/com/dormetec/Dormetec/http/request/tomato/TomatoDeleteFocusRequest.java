/*
 * Names one focus entry by FocusId, paired with a TomatoId; both are written as JSON ints.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoDeleteFocusRequest extends BaseRequestJson {
    /**
     * Both ids default to 0 if never set, and 0 is sent like any other value.
     */
    @JSONField(name = "FocusId")
    private int focusId;
    @JSONField(name = "TomatoId")
    private int tomatoId;

    public int getFocusId() {
        return this.focusId;
    }

    public int getTomatoId() {
        return this.tomatoId;
    }

    public void setFocusId(int focusId) {
        this.focusId = focusId;
    }

    public void setTomatoId(int tomatoId) {
        this.tomatoId = tomatoId;
    }
}
