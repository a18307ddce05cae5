/*
 * Response body decoded by fastjson describing a clock component layout: an overall width and
 * height, a preview image id and a list of ClockComponentRegionItem regions.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class WifiChannelGetClockComponentDisplayResponse extends BaseResponseJson {
    /**
     * Height and Width are ints with no unit fixed here, and each reads 0 when its key is missing.
     */
    @JSONField(name = "Height")
    private int height;
    @JSONField(name = "PreviewImageId")
    private String previewImageId;
    /**
     * Null when RegionList is absent, so callers that iterate it must check for null first.
     */
    @JSONField(name = "RegionList")
    private List<ClockComponentRegionItem> regionList;
    @JSONField(name = "Width")
    private int width;

    public int getHeight() {
        return height;
    }

    public String getPreviewImageId() {
        return previewImageId;
    }

    public List<ClockComponentRegionItem> getRegionList() {
        return regionList;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPreviewImageId(String previewImageId) {
        this.previewImageId = previewImageId;
    }

    public void setRegionList(List<ClockComponentRegionItem> regionList) {
        this.regionList = regionList;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
