/*
 * Carries one LCD index as a plain int under LcdIndex, not the int array that other requests here
 * send. This class sets no command.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawSendByLcdIndexRequest extends BaseRequestJson {

    @JSONField(name = "LcdIndex")
    private int lcdIndex;

    public int getLcdIndex() {
        return lcdIndex;
    }

    public void setLcdIndex(int lcdIndex) {
        this.lcdIndex = lcdIndex;
    }
}
