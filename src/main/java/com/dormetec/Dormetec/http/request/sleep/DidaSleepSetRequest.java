/*
 * Request body holding nine settings, each mapped by @JSONField to a capitalised JSON key on top
 * of BaseRequestJson's own content, so renaming a Java field leaves the wire name unchanged.
 * Callers fill it through the setters; nothing is checked or clamped here, so the allowed ranges
 * are whatever the receiving side accepts.
 */
package com.dormetec.Dormetec.http.request.sleep;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class DidaSleepSetRequest extends BaseRequestJson {
    /**
     * The seven int fields are primitives: any field never set holds 0, which cannot be told apart
     * from an explicit 0.
     */
    @JSONField(name = "Status")
    private int status;
    /**
     * Minute and Color are strings, not numbers, so they go out as JSON strings and the caller
     * must format them.
     */
    @JSONField(name = "Minute")
    private String minute;
    @JSONField(name = "Color")
    private String color;
    @JSONField(name = "Brightness")
    private int brightness;
    @JSONField(name = "Volume")
    private int volume;
    @JSONField(name = "Mode")
    private int mode;
    @JSONField(name = "Scene")
    private int scene;
    @JSONField(name = "ChannelIndex")
    private int channelIndex;
    @JSONField(name = "ShowTime")
    private int showTime;

    public int getStatus() {
        return status;
    }

    public String getMinute() {
        return minute;
    }

    public String getColor() {
        return color;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getVolume() {
        return volume;
    }

    public int getMode() {
        return mode;
    }

    public int getScene() {
        return scene;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMinute(String minute) {
        this.minute = minute;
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

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
