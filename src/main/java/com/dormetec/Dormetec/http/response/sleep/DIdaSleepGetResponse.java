/*
 * Carries a sleep state reply: status, a minute count, a show-time value, and the settings of
 * colour, brightness, volume, mode, scene and channel index. Colour is a string while every other
 * value is an int, reading as 0 when never set. toString lists each of these values except
 * ShowTime.
 */
package com.dormetec.Dormetec.http.response.sleep;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class DIdaSleepGetResponse extends BaseResponseJson {

    private int Status;
    private int Minute;
    private int ShowTime;

    /**
     * Color is kept as a string, so its format is whatever the sender supplied; nothing here
     * parses it.
     */
    private String Color;
    private int Brightness;
    private int Volume;
    private int Mode;
    private int Scene;
    private int ChannelIndex;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getMinute() {
        return Minute;
    }

    public void setMinute(int minute) {
        Minute = minute;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public int getBrightness() {
        return Brightness;
    }

    public void setBrightness(int brightness) {
        Brightness = brightness;
    }

    public int getVolume() {
        return Volume;
    }

    public void setVolume(int volume) {
        Volume = volume;
    }

    public int getMode() {
        return Mode;
    }

    public void setMode(int mode) {
        Mode = mode;
    }

    public int getScene() {
        return Scene;
    }

    public void setScene(int scene) {
        Scene = scene;
    }

    public int getChannelIndex() {
        return ChannelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        ChannelIndex = channelIndex;
    }

    @Override
    public String toString() {
        // Wraps Color in single quotes to show where the string starts and ends; a null Color
        // prints as 'null'.
        return "DIdaSleepGetResponse{" +
                "Status=" + Status +
                ", Minute=" + Minute +
                ", Color='" + Color + '\'' +
                ", Brightness=" + Brightness +
                ", Volume=" + Volume +
                ", Mode=" + Mode +
                ", Scene=" + Scene +
                ", ChannelIndex=" + ChannelIndex +
                '}';
    }

    /**
     * ShowTime is declared with the first group of fields, but its accessors come after toString.
     */
    public int getShowTime() {
        return ShowTime;
    }

    public void setShowTime(int ShowTime) {
        this.ShowTime = ShowTime;
    }
}
