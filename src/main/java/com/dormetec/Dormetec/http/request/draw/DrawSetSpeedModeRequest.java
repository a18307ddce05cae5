/*
 * Request for the Draw/SetSpeedMode command, which its constructor sets. It carries a scroll mode,
 * a speed and an LCD array.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DrawSetSpeedModeRequest extends BaseRequestJson {

    /**
     * Scroll mode and speed are raw ints with no range check here; when unset, each stays 0.
     */
    @JSONField(name = "ScrollMode")
    private int scrollMode;
    @JSONField(name = "Speed")
    private int speed;
    @JSONField(name = "LcdArray")
    private int[] lcdArray;

    public DrawSetSpeedModeRequest(){
        setCommand("Draw/SetSpeedMode");
    }

    public int[] getLcdArray() {
        return lcdArray;
    }

    public int getScrollMode() {
        return scrollMode;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Keeps the caller's array rather than a copy.
     */
    public void setLcdArray(int[] lcdArray) {
        this.lcdArray = lcdArray;
    }

    public void setScrollMode(int scrollMode) {
        this.scrollMode = scrollMode;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
