/*
 * Describes one clock entry in a list: ids for its pixel and preview images, its name, explanation
 * text and image, a type and several flags, all bound from JSON through @JSONField names. Two
 * fields, check and isAdd, have no JSON name and hold local list state. An entry with isAdd set
 * reports item id -1 to the adapter, while every other entry reports its clockId. equals compares
 * ids, flags and strings and also consults PixelMemoryCache, so the result for two instances can
 * change once an image gets cached.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.utils.cache.PixelMemoryCache;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.view.base.adapter.BaseLoadMoreAdapter;

import java.io.Serializable;
import java.util.Objects;

public class ClockListItem implements Serializable, BaseLoadMoreAdapter.ItemIdProvider {

    @JSONField(name = "ImagePixelId")
    private String imagePixelId;
    @JSONField(name = "PreviewImageId")
    private String previewImageId;
    @JSONField(name = "ClockName")
    private String clockName;
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "ConfigFlag")
    private int configFlag;

    @JSONField(name = "ClockExPlain")
    private String clockExPlain;

    @JSONField(name = "ChannelType")
    private int channelType;

    @JSONField(name = "ClockExPlainPicId")
    private String clockExPlainPicId;

    @JSONField(name = "ClockType")
    private int clockType;
    @JSONField(name = "AddFlag")
    private int addFlag;

    private boolean check;
    private boolean isAdd;
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence;

    @Override
    public boolean equals(Object o) {
        // The identity test short-circuits before the cache lookup, so an instance always equals
        // itself even when its image is not cached.
        if (this == o) return true;
        ClockListItem clockListItem = (ClockListItem) o;

        // The numeric ids and flags plus the two local booleans must all match. addFlag,
        // channelType and lcdIndependence are not compared, so two items that differ only in those
        // fields still count as equal.
        boolean isEq = clockId == clockListItem.clockId &&
                configFlag == clockListItem.configFlag &&
                clockType == clockListItem.clockType &&
                this.check == clockListItem.check &&
                this.isAdd == clockListItem.isAdd;

        // Objects.equals treats two nulls as equal, so image ids or text that are missing on both
        // sides still match.
        boolean isSameStr = Objects.equals(imagePixelId , clockListItem.imagePixelId)&&
                Objects.equals(previewImageId , clockListItem.previewImageId) &&
                Objects.equals(clockName , clockListItem.clockName) &&
                Objects.equals(clockExPlain , clockListItem.clockExPlain) &&
                Objects.equals(clockExPlainPicId , clockListItem.clockExPlainPicId);

        // A real clock is equal only once its pixel image is in PixelCacheManager, so before
        // caching an item compares unequal to any other instance.
        return isEq && isSameStr && (this.isAdd || PixelMemoryCache.getInstance().isCached(this.imagePixelId));
    }

    /**
     * The hash covers the same ten fields that equals compares. Cache state is not part of it, so
     * an item's hash does not change when its image becomes cached.
     */
    @Override
    public int hashCode() {
        return Objects.hash(clockId, configFlag, clockType, check, isAdd, imagePixelId,
                previewImageId, clockName, clockExPlain, clockExPlainPicId);
    }

    public int getAddFlag() {
        return addFlag;
    }

    public int getChannelType() {
        return channelType;
    }

    public String getClockExPlain() {
        return clockExPlain;
    }

    public String getClockExPlainPicId() {
        return clockExPlainPicId;
    }

    public int getClockId() {
        return clockId;
    }

    public String getClockName() {
        return clockName;
    }

    public int getClockType() {
        return clockType;
    }

    public int getConfigFlag() {
        return configFlag;
    }

    public String getImagePixelId() {
        return imagePixelId;
    }

    public int getLcdIndependence() {
        return lcdIndependence;
    }

    public String getPreviewImageId() {
        return previewImageId;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * Example: an entry with isAdd true returns -1 whatever its clockId. An entry with clockId 42
     * and isAdd false returns 42, widened from int to long.
     */
    @Override
    public long provideItemId() {
        if(isAdd()){
            return -1;
        }
        return getClockId();
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setAddFlag(int addFlag) {
        this.addFlag = addFlag;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setClockExPlain(String clockExPlain) {
        this.clockExPlain = clockExPlain;
    }

    public void setClockExPlainPicId(String clockExPlainPicId) {
        this.clockExPlainPicId = clockExPlainPicId;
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

    public void setConfigFlag(int configFlag) {
        this.configFlag = configFlag;
    }

    public void setImagePixelId(String imagePixelId) {
        this.imagePixelId = imagePixelId;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }

    public void setPreviewImageId(String previewImageId) {
        this.previewImageId = previewImageId;
    }

    /**
     * The string lists every field except channelType and lcdIndependence.
     */
    @Override
    public String toString() {
        return "ClockListItem{" +
                "imagePixelId='" + imagePixelId + '\'' +
                ", previewImageId='" + previewImageId + '\'' +
                ", clockName='" + clockName + '\'' +
                ", clockId=" + clockId +
                ", configFlag=" + configFlag +
                ", clockExPlain='" + clockExPlain + '\'' +
                ", clockExPlainPicId='" + clockExPlainPicId + '\'' +
                ", clockType=" + clockType +
                ", addFlag=" + addFlag +
                ", check=" + check +
                ", isAdd=" + isAdd +
                '}';
    }
}
