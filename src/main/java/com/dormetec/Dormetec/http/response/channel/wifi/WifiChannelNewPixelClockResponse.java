/*
 * Returns the pixel clock just created: its id, name, type and image pixel id. The ids differ in
 * type, with ClockId an int and ImagePixelId a String, and no field carries a mapping annotation.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelNewPixelClockResponse extends BaseResponseJson {
    /**
     * ClockId : 性质：不定
     * <p>
     * 含义：新增的pixelclockid
     */
    private int ClockId;
    /**
     * ClockName : 性质：不定
     * <p>
     * 含义：新增的pixelclock名
     */
    private String ClockName;
    /**
     * ClockType : 性质：不定
     * <p>
     * 含义：新增的pixelclock类型
     */
    private int ClockType;
    /**
     * ImagePixelId : 性质：不定
     * <p>
     * 含义：新增的ImagePixelId
     */
    private String ImagePixelId;

    public int getClockId() {
        return ClockId;
    }

    public void setClockId(int ClockId) {
        this.ClockId = ClockId;
    }

    public String getClockName() {
        return ClockName;
    }

    public void setClockName(String ClockName) {
        this.ClockName = ClockName;
    }

    public int getClockType() {
        return ClockType;
    }

    public void setClockType(int ClockType) {
        this.ClockType = ClockType;
    }

    /**
     * ImagePixelId is a String, so an absent key yields null rather than the 0 that ClockId would
     * read.
     */
    public String getImagePixelId() {
        return ImagePixelId;
    }

    public void setImagePixelId(String ImagePixelId) {
        this.ImagePixelId = ImagePixelId;
    }
}
