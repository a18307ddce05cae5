/*
 * Carries an album's display settings as thirteen int values: display and reverse order, fill
 * frame and frame background, clock, title and weather display, slideshow speed and theme, and
 * video mute, autoplay, playback and volume. It extends BaseResponseJson and implements
 * Serializable, so an instance can go through Java serialization as well as be filled from JSON.
 * No field has an annotation, so the private fields are reached only through the getters and
 * setters.
 */
package com.dormetec.Dormetec.http.response.photoWifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field changes it, and copies serialized before the change then fail to read.
 */
public class PhotoGetAlbumConfigResponse extends BaseResponseJson implements Serializable {

    /**
     * Each setting is a plain int that reads 0 until set, so to a caller a missing key looks the
     * same as an explicit 0.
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

    /**
     * Kept as a raw int; this class does no clamping or range check on it or on any other setting.
     */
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

    public void setDisplayOrder(int displayOrder) {
        this.DisplayOrder = displayOrder;
    }

    public void setFillFrame(int fillFrame) {
        this.FillFrame = fillFrame;
    }

    public void setFrameBackground(int frameBackground) {
        this.FrameBackground = frameBackground;
    }

    public void setReversePhotoOrder(int reversePhotoOrder) {
        this.ReversePhotoOrder = reversePhotoOrder;
    }

    public void setShowClock(int showClock) {
        this.ShowClock = showClock;
    }

    public void setShowTitle(int showTitle) {
        this.ShowTitle = showTitle;
    }

    public void setShowWeather(int showWeather) {
        this.ShowWeather = showWeather;
    }

    public void setSlideshowSpeed(int slideshowSpeed) {
        this.SlideshowSpeed = slideshowSpeed;
    }

    public void setSlideshowTheme(int slideshowTheme) {
        this.SlideshowTheme = slideshowTheme;
    }

    public void setVideoAutoMute(int videoAutoMute) {
        this.VideoAutoMute = videoAutoMute;
    }

    public void setVideoAutoPlay(int videoAutoPlay) {
        this.VideoAutoPlay = videoAutoPlay;
    }

    public void setVideoPlayBack(int videoPlayBack) {
        this.VideoPlayBack = videoPlayBack;
    }

    public void setVideoVolume(int videoVolume) {
        this.VideoVolume = videoVolume;
    }
}
