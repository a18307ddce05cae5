/*
 * Wraps one int array serialized as LcdArray. It sets no command, and the getter returns the
 * stored array rather than a copy.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawExitSyncRequest extends BaseRequestJson {

    @JSONField(name = "LcdArray")
    private int[] lcdArray;

    public int[] getLcdArray() {
        return lcdArray;
    }

    public void setLcdArray(int[] lcdArray) {
        this.lcdArray = lcdArray;
    }
}
