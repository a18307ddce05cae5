/*
 * Carries a full album display configuration as a flat JSON body: each setting is a primitive int
 * under the exact key named in its @JSONField, plus the ParentItemId string. Because ints can't be
 * null, fastjson writes all sixteen int keys every time, so a caller that fills only some settings
 * sends 0 for the rest. No setter checks or converts its argument, and values go out exactly as
 * set.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class PhotoSetAlbumConfigRequest extends BaseRequestJson {
    /**
     * ClockId, ParentClockId and ParentItemId match the keys of PhotoGetAlbumConfigRequest, so the
     * values used for that request can be copied here unchanged to address the same album.
     */
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "DisplayOrder")
    private int displayOrder;
    @JSONField(name = "FillFrame")
    private int fillFrame;
    @JSONField(name = "FrameBackground")
    private int frameBackground;
    @JSONField(name = "ParentClockId")
    private int parentClockId;
    @JSONField(name = "ParentItemId")
    private String parentItemId = "";
    @JSONField(name = "ReversePhotoOrder")
    private int reversePhotoOrder;
    @JSONField(name = "ShowClock")
    private int showClock;
    @JSONField(name = "ShowTitle")
    private int showTitle;
    @JSONField(name = "ShowWeather")
    private int showWeather;
    @JSONField(name = "SlideshowSpeed")
    private int slideshowSpeed;
    @JSONField(name = "SlideshowTheme")
    private int slideshowTheme;
    /**
     * SubSlideshowTheme is a separate key from SlideshowTheme, and both are sent on every request,
     * so setting one leaves the other at its last value, or 0 if it was never set.
     */
    @JSONField(name = "SubSlideshowTheme")
    private int subSlideshowTheme;
    @JSONField(name = "VideoAutoMute")
    private int videoAutoMute;
    @JSONField(name = "VideoAutoPlay")
    private int videoAutoPlay;
    @JSONField(name = "VideoPlayBack")
    private int videoPlayBack;
    /**
     * Like the other video keys, this is a plain int with no bounds: for example,
     * setVideoVolume(-5) puts "VideoVolume":-5 into the JSON as is.
     */
    @JSONField(name = "VideoVolume")
    private int videoVolume;

    public int getClockId() {
        return this.clockId;
    }

    public int getDisplayOrder() {
        return this.displayOrder;
    }

    public int getFillFrame() {
        return this.fillFrame;
    }

    public int getFrameBackground() {
        return this.frameBackground;
    }

    public int getParentClockId() {
        return this.parentClockId;
    }

    public String getParentItemId() {
        return this.parentItemId;
    }

    public int getReversePhotoOrder() {
        return this.reversePhotoOrder;
    }

    public int getShowClock() {
        return this.showClock;
    }

    public int getShowTitle() {
        return this.showTitle;
    }

    public int getShowWeather() {
        return this.showWeather;
    }

    public int getSlideshowSpeed() {
        return this.slideshowSpeed;
    }

    public int getSlideshowTheme() {
        return this.slideshowTheme;
    }

    public int getSubSlideshowTheme() {
        return this.subSlideshowTheme;
    }

    public int getVideoAutoMute() {
        return this.videoAutoMute;
    }

    public int getVideoAutoPlay() {
        return this.videoAutoPlay;
    }

    public int getVideoPlayBack() {
        return this.videoPlayBack;
    }

    public int getVideoVolume() {
        return this.videoVolume;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public void setFillFrame(int fillFrame) {
        this.fillFrame = fillFrame;
    }

    public void setFrameBackground(int frameBackground) {
        this.frameBackground = frameBackground;
    }

    public void setParentClockId(int parentClockId) {
        this.parentClockId = parentClockId;
    }

    /**
     * Passing null here drops the ParentItemId key from fastjson's default output, unlike the int
     * setters, whose keys can't be removed this way.
     */
    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

    public void setReversePhotoOrder(int reversePhotoOrder) {
        this.reversePhotoOrder = reversePhotoOrder;
    }

    public void setShowClock(int showClock) {
        this.showClock = showClock;
    }

    public void setShowTitle(int showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowWeather(int showWeather) {
        this.showWeather = showWeather;
    }

    public void setSlideshowSpeed(int slideshowSpeed) {
        this.slideshowSpeed = slideshowSpeed;
    }

    public void setSlideshowTheme(int slideshowTheme) {
        this.slideshowTheme = slideshowTheme;
    }

    public void setSubSlideshowTheme(int subSlideshowTheme) {
        this.subSlideshowTheme = subSlideshowTheme;
    }

    public void setVideoAutoMute(int videoAutoMute) {
        this.videoAutoMute = videoAutoMute;
    }

    public void setVideoAutoPlay(int videoAutoPlay) {
        this.videoAutoPlay = videoAutoPlay;
    }

    public void setVideoPlayBack(int videoPlayBack) {
        this.videoPlayBack = videoPlayBack;
    }

    public void setVideoVolume(int videoVolume) {
        this.videoVolume = videoVolume;
    }
}
