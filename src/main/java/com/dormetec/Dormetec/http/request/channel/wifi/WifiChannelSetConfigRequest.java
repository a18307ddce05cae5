/*
 * Carries the channel-wide display configuration in one JSON body on top of BaseChannelRequest. It
 * holds the selected channel index, clock and gallery timing values, gallery flags, LCD startup
 * settings, and the startup clock's id, image file id and on/off switch. Every field's @JSONField
 * name matches its capitalized Java name, and the class holds no logic, so whatever combination of
 * values the caller sets is serialized as is.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WifiChannelSetConfigRequest extends BaseChannelRequest {
    @JSONField(name = "ChannelIndex")
    private int channelIndex;
    @JSONField(name = "ClockTime")
    private int clockTime;
    @JSONField(name = "GalleryShowTimeFlag")
    private int galleryShowTimeFlag;
    @JSONField(name = "GalleryTime")
    private int galleryTime;
    /**
     * LcdStartupArray is a list of integers, while LcdStartupChannel is a single int, and both are
     * sent. The list is stored by reference, not copied, and stays null if never set.
     */
    @JSONField(name = "LcdStartupArray")
    private List<Integer> lcdStartupArray;
    @JSONField(name = "LcdStartupChannel")
    private int lcdStartupChannel;
    @JSONField(name = "RotationFlag")
    private int rotationFlag;
    /**
     * The key SingleGalleyTime is spelled exactly this way here and in
     * WifiChannelSetCustomGalleryTimeRequest, so any change to one annotation has to be made in
     * both to keep the two requests sending the same key.
     */
    @JSONField(name = "SingleGalleyTime")
    private int singleGalleyTime;
    @JSONField(name = "StartUpClockId")
    private int startUpClockId;
    /**
     * This is the only string field in the class, so it alone can stay null. The int fields
     * default to 0, which means an unset StartUpClockOnOff or StartUpClockId is still sent as 0.
     */
    @JSONField(name = "StartUpClockImageFileId")
    private String startUpClockImageFileId;
    @JSONField(name = "StartUpClockOnOff")
    private int startUpClockOnOff;

    public int getChannelIndex() {
        return this.channelIndex;
    }

    public int getClockTime() {
        return this.clockTime;
    }

    public int getGalleryShowTimeFlag() {
        return this.galleryShowTimeFlag;
    }

    public int getGalleryTime() {
        return this.galleryTime;
    }

    public List<Integer> getLcdStartupArray() {
        return this.lcdStartupArray;
    }

    public int getLcdStartupChannel() {
        return this.lcdStartupChannel;
    }

    public int getRotationFlag() {
        return this.rotationFlag;
    }

    public int getSingleGalleyTime() {
        return this.singleGalleyTime;
    }

    public int getStartUpClockId() {
        return this.startUpClockId;
    }

    public String getStartUpClockImageFileId() {
        return this.startUpClockImageFileId;
    }

    public int getStartUpClockOnOff() {
        return this.startUpClockOnOff;
    }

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

    public void setLcdStartupArray(List<Integer> lcdStartupArray) {
        this.lcdStartupArray = lcdStartupArray;
    }

    public void setLcdStartupChannel(int lcdStartupChannel) {
        this.lcdStartupChannel = lcdStartupChannel;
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
