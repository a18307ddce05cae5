/*
 * Request body with four of the settings DidaSleepSetRequest carries (Color, Brightness, Volume,
 * Scene) under the same JSON keys, and no status, minute, mode, channel or show-time fields.
 */
package com.dormetec.Dormetec.http.request.sleep;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DidaSleepTestRequest extends BaseRequestJson {
    /**
     * Color is a string the caller formats; the three int fields hold 0 when never set.
     */
    @JSONField(name = "Color")
    private String color;
    @JSONField(name = "Brightness")
    private int brightness;
    @JSONField(name = "Volume")
    private int volume;
    @JSONField(name = "Scene")
    private int scene;

    public String getColor() {
        return color;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getVolume() {
        return volume;
    }

    public int getScene() {
        return scene;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
