/*
 * Carries the ClockId, ClockName and ImagePixelId returned for a new album, in addition to what
 * BaseResponseJson carries. JSONField names map those JSON keys onto lower-camel fields.
 */
package com.dormetec.Dormetec.http.response.photoWifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class PhotoNewAlbumResponse extends BaseResponseJson {
    /**
     * ClockId is an int and reads 0 if the key is absent; the two string fields stay null.
     */
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ClockName")
    private String clockName;
    @JSONField(name = "ImagePixelId")
    private String imagePixelId;

    public int getClockId() {
        return this.clockId;
    }

    public String getClockName() {
        return this.clockName;
    }

    public String getImagePixelId() {
        return this.imagePixelId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }

    public void setImagePixelId(String imagePixelId) {
        this.imagePixelId = imagePixelId;
    }
}
