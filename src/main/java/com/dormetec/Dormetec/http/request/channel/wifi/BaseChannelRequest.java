/*
 * Shared base for channel requests. It adds clock and page ids plus LCD and language context to
 * BaseRequestJson, and serializes them under capitalised JSON keys. Four fields get their values
 * from initializers when an instance is built: two come from the WifiChannelLcdModel singleton,
 * one from CommonUtil.getLanguage2 given the GlobalApplication instance, and ParentItemId is set
 * to an empty string. Each request therefore takes a snapshot of that state at creation.
 * Subclasses add their own fields, and some redeclare clockId or language with overriding
 * accessors.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.dormetec.Dormetec.utils.CommonUtil;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.GlobalApplication;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.view.fragment.channelWifi.model.WifiChannelLcdModel;

public class BaseChannelRequest extends BaseRequestJson {
    /**
     * clockId, pageIndex and parentClockId have no initializer and start at 0 until a setter is
     * called.
     */
    @JSONField(name = "ClockId")
    private int clockId;
    @JSONField(name = "PageIndex")
    private int pageIndex;
    @JSONField(name = "ParentClockId")
    private int parentClockId;

    /**
     * Read from the singleton once, at construction; later changes to WifiChannelLcdModel do not
     * reach an existing request unless the matching setter is called.
     */
    @JSONField(name = "LcdIndependence")
    private int lcdIndependence = WifiChannelLcdModel.getInstance().getLcdIndependence();
    @JSONField(name = "LcdIndex")
    private int lcdIndex = WifiChannelLcdModel.getInstance().getChannelIndex();

    /**
     * Computed from the application instance when the request is built, so it reflects the app's
     * language at creation time, not at send time.
     */
    @JSONField(name = "Language")
    private String language = CommonUtil.getLanguage2(GlobalApplication.getInstance());
    /**
     * Starts as an empty string rather than null, so the field holds a value even when no parent
     * item is ever set.
     */
    @JSONField(name = "ParentItemId")
    private String parentItemId = "";

    public int getClockId() {
        return clockId;
    }

    public String getLanguage() {
        return language;
    }

    public int getLcdIndependence() {
        return lcdIndependence;
    }

    public int getLcdIndex() {
        return lcdIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getParentClockId() {
        return parentClockId;
    }

    public String getParentItemId() {
        return parentItemId;
    }

    public void setClockId(int clockId) {
        this.clockId = clockId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLcdIndependence(int lcdIndependence) {
        this.lcdIndependence = lcdIndependence;
    }

    public void setLcdIndex(int lcdIndex) {
        this.lcdIndex = lcdIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setParentClockId(int parentClockId) {
        this.parentClockId = parentClockId;
    }

    public void setParentItemId(String parentItemId) {
        this.parentItemId = parentItemId;
    }

}
