package com.dormetec.Dormetec.http.response.myClock;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * This class is not Serializable, unlike the banner and topic items.
 */
public class MyClockStoreClockGetListItem {
    /**
     * AddFlag and ClockType are raw ints, and no allowed values are defined here. A missing key
     * leaves 0.
     */
    @JSONField(name = "AddFlag")
    private int addFlag;
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ClockName")
    private String clockName;
    @JSONField(name = "ClockType")
    private int clockType;
    @JSONField(name = "ImagePixelId")
    private String imagePixelId;

    public int getAddFlag() {
        return this.addFlag;
    }

    public int getClockId() {
        return this.clockId;
    }

    public String getClockName() {
        return this.clockName;
    }

    public int getClockType() {
        return this.clockType;
    }

    public String getImagePixelId() {
        return this.imagePixelId;
    }

    public void setAddFlag(int addFlag) {
        this.addFlag = addFlag;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setClockName(String clockName) {
        this.clockName = clockName;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public void setImagePixelId(String imagePixelId) {
        this.imagePixelId = imagePixelId;
    }
}
