/*
 * Sends one Index integer on a BaseRequestJson request; it is 0 until setIndex runs and has no
 * range check.
 */
package com.dormetec.Dormetec.http.request.danmaku;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DanmakuSendFaceRequest extends BaseRequestJson {
    @JSONField(name = "Index")
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
