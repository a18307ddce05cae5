package com.dormetec.Dormetec.view.fragment.weather.model;

/** One condition of a weather reply; its icon code picks the picture sent to the device. */
public class WeatherItem {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
