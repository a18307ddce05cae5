/*
 * Sends one Speed integer on a BaseRequestJson request; it starts at 0 and no range is enforced.
 */
package com.dormetec.Dormetec.http.request.led;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class LedSetTextSpeedRequest extends BaseRequestJson {
    @JSONField(name = "Speed")
    private int speed;

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
