/*
 * Holds the lighting state: brightness, a color string, a color-cycle flag, the list of lights,
 * the on/off switch, the selected light index and whether the body keys work. Unlike the other
 * responses here, the keys are mapped with Jackson's JsonProperty. The PascalCase names therefore
 * take effect when Jackson performs the binding.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class WifiChannelGetRGBInfoResponse extends BaseResponseJson {
    /**
     * Brightness : 性质：动态
     * <p>
     * 含义：亮度
     */
    @JsonProperty("Brightness")
    private int brightness;
    /**
     * Color : 性质：动态
     * <p>
     * 含义：颜色
     */
    @JsonProperty("Color")
    private String color;
    /**
     * ColorCycle : 性质：动态
     * <p>
     * 含义：颜色循环
     */
    @JsonProperty("ColorCycle")
    private int colorCycle;
    /**
     * Holds LightListItem entries; the list stays null when LightList is absent from the JSON.
     */
    @JsonProperty("LightList")
    private List<LightListItem> lightList;
    /**
     * OnOff : 性质：动态
     * <p>
     * 含义：开关灯
     */
    @JsonProperty("OnOff")
    private int onOff;
    /**
     * SelectLightIndex : 性质：动态
     * <p>
     * 含义：选中的灯
     */
    @JsonProperty("SelectLightIndex")
    private int selectLightIndex;
    /**
     * KeyOnOff : 性质：固定
     * <p>
     * 含义：机身按键是否生效
     */
    @JsonProperty("KeyOnOff")
    private int keyOnOff = 1;

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int Brightness) {
        this.brightness = Brightness;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String Color) {
        this.color = Color;
    }

    public int getColorCycle() {
        return colorCycle;
    }

    public void setColorCycle(int ColorCycle) {
        this.colorCycle = ColorCycle;
    }

    /**
     * keyOnOff starts at 1 rather than 0, so a response without KeyOnOff reports the body keys as
     * active. The other int fields here fall back to 0 when their keys are missing.
     */
    public int getKeyOnOff() {
        return keyOnOff;
    }

    public void setKeyOnOff(int KeyOnOff) {
        this.keyOnOff = KeyOnOff;
    }

    public List<LightListItem> getLightList() {
        return lightList;
    }

    public void setLightList(List<LightListItem> LightList) {
        this.lightList = LightList;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int OnOff) {
        this.onOff = OnOff;
    }

    public int getSelectLightIndex() {
        return selectLightIndex;
    }

    public void setSelectLightIndex(int SelectLightIndex) {
        this.selectLightIndex = SelectLightIndex;
    }
}
