/*
 * Response body for the ambient light state, decoded by fastjson without JSONField annotations, so
 * each JSON key is matched through the getter and setter property names.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetAmbientLightResponse extends BaseResponseJson {

    /**
     * Brightness, ColorCycle, EqOnOff and SelectEffect are ints that read 0 when their keys are
     * absent.
     */
    private int Brightness;
    /**
     * Color is kept as the raw string the server sends, and nothing here parses it into a color
     * value.
     */
    private String color;
    private int ColorCycle;
    private int EqOnOff;
    private int SelectEffect;

    public int getBrightness() {
        return Brightness;
    }

    public String getColor() {
        return color;
    }

    public int getColorCycle() {
        return ColorCycle;
    }

    public int getEqOnOff() {
        return EqOnOff;
    }

    public int getSelectEffect() {
        return SelectEffect;
    }

    public void setBrightness(int Brightness) {
        this.Brightness = Brightness;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorCycle(int ColorCycle) {
        this.ColorCycle = ColorCycle;
    }

    public void setEqOnOff(int EqOnOff) {
        this.EqOnOff = EqOnOff;
    }

    public void setSelectEffect(int SelectEffect) {
        this.SelectEffect = SelectEffect;
    }
}
