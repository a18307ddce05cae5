package com.dormetec.Dormetec.http.response.photoWifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.io.Serializable;

public class PhotoGetAlbumConfigResponse extends BaseResponseJson implements Serializable {

    /**
     * These settings are kept as raw ints rather than enums or booleans, so any value the reply
     * carries is stored unchanged.
     */
    private int DisplayOrder;

    private int FillFrame;

    private int FrameBackground;

    private int ReversePhotoOrder;

    private int ShowClock;

    private int ShowTitle;

    private int ShowWeather;

    private int SlideshowSpeed;

    private int SlideshowTheme;

    private int VideoAutoMute;

    private int VideoAutoPlay;

    private int VideoPlayBack;

    private int VideoVolume;

    public int getDisplayOrder() {
        return this.DisplayOrder;
    }

    public int getFillFrame() {
        return this.FillFrame;
    }

    public int getFrameBackground() {
        return this.FrameBackground;
    }

    public int getReversePhotoOrder() {
        return this.ReversePhotoOrder;
    }

    public int getShowClock() {
        return this.ShowClock;
    }

    public int getShowTitle() {
        return this.ShowTitle;
    }

    public int getShowWeather() {
        return this.ShowWeather;
    }

    public int getSlideshowSpeed() {
        return this.SlideshowSpeed;
    }

    public int getSlideshowTheme() {
        return this.SlideshowTheme;
    }

    public int getVideoAutoMute() {
        return this.VideoAutoMute;
    }

    public int getVideoAutoPlay() {
        return this.VideoAutoPlay;
    }

    public int getVideoPlayBack() {
        return this.VideoPlayBack;
    }

    public int getVideoVolume() {
        return this.VideoVolume;
    }

    public void setDisplayOrder(int i) {
        this.DisplayOrder = i;
    }

    public void setFillFrame(int i) {
        this.FillFrame = i;
    }

    public void setFrameBackground(int i) {
        this.FrameBackground = i;
    }

    public void setReversePhotoOrder(int i) {
        this.ReversePhotoOrder = i;
    }

    public void setShowClock(int i) {
        this.ShowClock = i;
    }

    public void setShowTitle(int i) {
        this.ShowTitle = i;
    }

    public void setShowWeather(int i) {
        this.ShowWeather = i;
    }

    public void setSlideshowSpeed(int i) {
        this.SlideshowSpeed = i;
    }

    public void setSlideshowTheme(int i) {
        this.SlideshowTheme = i;
    }

    public void setVideoAutoMute(int i) {
        this.VideoAutoMute = i;
    }

    public void setVideoAutoPlay(int i) {
        this.VideoAutoPlay = i;
    }

    public void setVideoPlayBack(int i) {
        this.VideoPlayBack = i;
    }

    public void setVideoVolume(int i) {
        this.VideoVolume = i;
    }
}
