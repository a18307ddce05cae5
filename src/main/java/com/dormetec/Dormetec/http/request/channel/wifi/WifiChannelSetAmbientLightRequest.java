/*
 * Ambient-light settings sent as a JSON body that extends BaseRequestJson directly: a brightness,
 * a color string, a color-cycle value, an EQ switch and a selected effect, each bound by
 * @JSONField to its capitalized key.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class WifiChannelSetAmbientLightRequest extends BaseRequestJson {
    @JSONField(name = "Brightness")
    private int brightness;
    /**
     * Color is the only non-primitive field, so it alone can be left null; the int fields go out
     * as 0 when unset.
     */
    @JSONField(name = "Color")
    private String color;
    @JSONField(name = "ColorCycle")
    private int colorCycle;
    /**
     * Switches such as EqOnOff are plain ints rather than booleans, so the JSON carries a number
     * for them.
     */
    @JSONField(name = "EqOnOff")
    private int eqOnOff;
    @JSONField(name = "SelectEffect")
    private int selectEffect;

    public int getBrightness() {
        return this.brightness;
    }

    public String getColor() {
        return this.color;
    }

    public int getColorCycle() {
        return this.colorCycle;
    }

    public int getEqOnOff() {
        return this.eqOnOff;
    }

    public int getSelectEffect() {
        return this.selectEffect;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorCycle(int colorCycle) {
        this.colorCycle = colorCycle;
    }

    public void setEqOnOff(int eqOnOff) {
        this.eqOnOff = eqOnOff;
    }

    public void setSelectEffect(int selectEffect) {
        this.selectEffect = selectEffect;
    }
}
