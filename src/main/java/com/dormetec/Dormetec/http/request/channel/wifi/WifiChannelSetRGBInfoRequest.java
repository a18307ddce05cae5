/*
 * RGB lighting settings sent as a JSON body that extends BaseRequestJson directly: overall
 * brightness, a color string and color cycle, two on/off switches, a list of LightListItem
 * entries, and the index of the selected light.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.response.channel.wifi.LightListItem;

import java.util.List;

public class WifiChannelSetRGBInfoRequest extends BaseRequestJson {
    /**
     * The Brightness, Color and ColorCycle keys repeat those of WifiChannelSetAmbientLightRequest,
     * but the two classes share no type, so changing one class's annotations does not carry over
     * to the other.
     */
    @JSONField(name = "Brightness")
    private int brightness;
    @JSONField(name = "Color")
    private String color;
    @JSONField(name = "ColorCycle")
    private int colorCycle;
    @JSONField(name = "KeyOnOff")
    private int keyOnOff;
    /**
     * LightList uses the response-side LightListItem type and is stored by reference.
     * SelectLightIndex is a separate int that nothing here ties to the list's size, so an empty or
     * null list sent with index 0 passes through unchanged.
     */
    @JSONField(name = "LightList")
    private List<LightListItem> lightList;
    @JSONField(name = "OnOff")
    private int onOff;
    @JSONField(name = "SelectLightIndex")
    private int selectLightIndex;

    public int getBrightness() {
        return this.brightness;
    }

    public String getColor() {
        return this.color;
    }

    public int getColorCycle() {
        return this.colorCycle;
    }

    public int getKeyOnOff() {
        return this.keyOnOff;
    }

    public List<LightListItem> getLightList() {
        return this.lightList;
    }

    public int getOnOff() {
        return this.onOff;
    }

    public int getSelectLightIndex() {
        return this.selectLightIndex;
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

    public void setKeyOnOff(int keyOnOff) {
        this.keyOnOff = keyOnOff;
    }

    public void setLightList(List<LightListItem> lightList) {
        this.lightList = lightList;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setSelectLightIndex(int selectLightIndex) {
        this.selectLightIndex = selectLightIndex;
    }
}
