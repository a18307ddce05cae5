/*
 * Response body decoded by fastjson holding channel configuration values: a channel index, clock
 * and gallery timings and flags, a language code, a rotation flag and three start-up clock
 * settings. Every field has an explicit JSONField key. All fields are ints except the start-up
 * clock image file id, so a missing key reads 0 everywhere except there, where it reads null. The
 * start-up clock declarations sit after the getters, and their position does not matter because
 * fastjson maps by annotation name.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetConfigResponse extends BaseResponseJson {
    /**
     * ChannelIndex and Language are int codes stored as received, with no range checked here.
     */
    @JSONField(name = "ChannelIndex")
    private int channelIndex;
    @JSONField(name = "ClockTime")
    private int clockTime;
    /**
     * GalleryShowTimeFlag, RotationFlag and StartUpClockOnOff are int flags rather than booleans.
     */
    @JSONField(name = "GalleryShowTimeFlag")
    private int galleryShowTimeFlag;
    @JSONField(name = "GalleryTime")
    private int galleryTime;
    @JSONField(name = "Language")
    private int language;
    @JSONField(name = "RotationFlag")
    private int rotationFlag;
    /**
     * The JSON key is spelled SingleGalleyTime, and the field and accessor names follow that same
     * spelling.
     */
    @JSONField(name = "SingleGalleyTime")
    private int singleGalleyTime;

    public int getChannelIndex() {
        return channelIndex;
    }

    public int getClockTime() {
        return clockTime;
    }

    public int getGalleryShowTimeFlag() {
        return galleryShowTimeFlag;
    }

    public int getGalleryTime() {
        return galleryTime;
    }

    public int getLanguage() {
        return language;
    }

    public int getRotationFlag() {
        return rotationFlag;
    }

    public int getSingleGalleyTime() {
        return singleGalleyTime;
    }

    public int getStartUpClockId() {
        return startUpClockId;
    }

    public String getStartUpClockImageFileId() {
        return startUpClockImageFileId;
    }

    public int getStartUpClockOnOff() {
        return startUpClockOnOff;
    }

    @JSONField(name = "StartUpClockId")
    private int startUpClockId;
    /**
     * The only String field in this class, so it is the one that reads null when its key is
     * missing.
     */
    @JSONField(name = "StartUpClockImageFileId")
    private String startUpClockImageFileId;
    @JSONField(name = "StartUpClockOnOff")
    private int startUpClockOnOff;

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setClockTime(int clockTime) {
        this.clockTime = clockTime;
    }

    public void setGalleryShowTimeFlag(int galleryShowTimeFlag) {
        this.galleryShowTimeFlag = galleryShowTimeFlag;
    }

    public void setGalleryTime(int galleryTime) {
        this.galleryTime = galleryTime;
    }

    public void setLanguage(int language) {
        this.language = language;
    }

    public void setRotationFlag(int rotationFlag) {
        this.rotationFlag = rotationFlag;
    }

    public void setSingleGalleyTime(int singleGalleyTime) {
        this.singleGalleyTime = singleGalleyTime;
    }

    public void setStartUpClockId(int startUpClockId) {
        this.startUpClockId = startUpClockId;
    }

    public void setStartUpClockImageFileId(String startUpClockImageFileId) {
        this.startUpClockImageFileId = startUpClockImageFileId;
    }

    public void setStartUpClockOnOff(int startUpClockOnOff) {
        this.startUpClockOnOff = startUpClockOnOff;
    }
}
