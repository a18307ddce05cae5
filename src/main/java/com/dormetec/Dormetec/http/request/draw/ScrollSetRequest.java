/*
 * Sends a Mode and a Speed integer together on a BaseRequestJson request; both start at 0 and are
 * stored without range checks, so either can be set on its own.
 */
package com.dormetec.Dormetec.http.request.draw;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ScrollSetRequest extends BaseRequestJson {
    @JSONField(name = "Mode")
    private int mode;
    @JSONField(name = "Speed")
    private int speed;

    public int getMode() {
        return mode;
    }

    public int getSpeed() {
        return speed;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
