/*
 * Holds two int settings for a JSON request, renamed by @JSONField to DisplayArea and Speed on the
 * wire. Both stay zero until their setters are called.
 */
package com.dormetec.Dormetec.http.request.danmaku;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DanmakuSetConfigRequest extends BaseRequestJson {
    @JSONField(name = "DisplayArea")
    private int displayArea;
    @JSONField(name = "Speed")
    private int speed;

    public int getDisplayArea() {
        return this.displayArea;
    }

    public int getSpeed() {
        return this.speed;
    }

    public void setDisplayArea(int displayArea) {
        this.displayArea = displayArea;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
