/*
 * Describes one LCD's selection: a clock id, a selected index and the pixel image id of that
 * clock, mapped from the LcdClockId, LcdSelectIndex and ClockImagePixelId keys.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class LcdListItem {

    /**
     * Both ints are primitives, so they read 0 until set, and the image id reads null.
     */
    @JSONField(name = "LcdClockId")
    private int lcdClockId;
    @JSONField(name = "LcdSelectIndex")
    private int lcdSelectIndex;

    @JSONField(name = "ClockImagePixelId")
    private String clockImagePixelId;

    public String getClockImagePixelId() {
        return clockImagePixelId;
    }

    public int getLcdClockId() {
        return lcdClockId;
    }

    public int getLcdSelectIndex() {
        return lcdSelectIndex;
    }

    public void setClockImagePixelId(String clockImagePixelId) {
        this.clockImagePixelId = clockImagePixelId;
    }

    public void setLcdClockId(int lcdClockId) {
        this.lcdClockId = lcdClockId;
    }

    public void setLcdSelectIndex(int lcdSelectIndex) {
        this.lcdSelectIndex = lcdSelectIndex;
    }
}
