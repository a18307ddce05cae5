/*
 * Models a channel configuration response as a list of per-channel settings. Each
 * ChanneConfiglItem bundles a channel's id, index and name with aura, clock, VJ, EQ and frame
 * settings, mostly int switches and ids plus string data ids, each mapped to a capitalised JSON
 * key by @JSONField. ClockAttributeItem wraps a single int Attribute and makes up the clock
 * attribute list of an item.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;
import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class ChannelGetConfigResponse extends BaseResponseJson {
    /**
     * Null until assigned; each element is an inner ChanneConfiglItem instance tied to an
     * enclosing response.
     */
    private List<ChanneConfiglItem> ChannelList;

    /**
     * A non-static inner class, so creating one in Java code needs an existing
     * ChannelGetConfigResponse, as in response.new ChanneConfiglItem(). It extends BaseRequestJson
     * rather than BaseResponseJson, so it inherits the request base type's members even though it
     * sits in a response.
     */
    public class ChanneConfiglItem extends BaseRequestJson {
        /**
         * Stored as text, so it holds whatever string the JSON carries; only AuraSwitch beside it
         * is numeric.
         */
        @JSONField(name = "AuraColor")
        private String auraColor;
        @JSONField(name = "AuraSwitch")
        private int auraSwitch;
        @JSONField(name = "ChannelId")
        private int channelId;
        /**
         * ChannelIndex is kept apart from ChannelId; both are ints and stay 0 when never set.
         */
        @JSONField(name = "ChannelIndex")
        private int channelIndex;
        @JSONField(name = "ChannelName")
        private String channelName;
        /**
         * A list of ClockAttributeItem, each holding one int; it stays null when never set.
         */
        @JSONField(name = "ClockAttribute")
        private List<ClockAttributeItem> clockAttribute;
        @JSONField(name = "ClockColorStyle")
        private int clockColorStyle;
        /**
         * ClockStyle, ClockColorStyle and ClockSwitch are separate ints; the item keeps no rule
         * that ties them together.
         */
        @JSONField(name = "ClockStyle")
        private int clockStyle;
        @JSONField(name = "ClockSwitch")
        private int clockSwitch;
        /**
         * EqDataId, FrameDefaultDataId and FrameUserDataId are strings, while EqId, FrameId and
         * VJId are ints, so the two kinds of id cannot be swapped without changing types.
         */
        @JSONField(name = "EqDataId")
        private String eqDataId;
        @JSONField(name = "EqId")
        private int eqId;
        @JSONField(name = "EqSwitch")
        private int eqSwitch;
        @JSONField(name = "FrameDefaultDataId")
        private String frameDefaultDataId;
        @JSONField(name = "FrameId")
        private int frameId;
        @JSONField(name = "FrameSwitch")
        private int frameSwitch;
        @JSONField(name = "FrameUserDataId")
        private String frameUserDataId;
        /**
         * The accessors are named getvJId and setvJId after the field's lowercase v, not after the
         * VJId key.
         */
        @JSONField(name = "VJId")
        private int vJId;
        @JSONField(name = "VJSwitch")
        private int vJSwitch;

        public String getAuraColor() {
            return this.auraColor;
        }

        public int getAuraSwitch() {
            return this.auraSwitch;
        }

        public int getChannelId() {
            return this.channelId;
        }

        public int getChannelIndex() {
            return this.channelIndex;
        }

        public String getChannelName() {
            return this.channelName;
        }

        public List<ClockAttributeItem> getClockAttribute() {
            return this.clockAttribute;
        }

        public int getClockColorStyle() {
            return this.clockColorStyle;
        }

        public int getClockStyle() {
            return this.clockStyle;
        }

        public int getClockSwitch() {
            return this.clockSwitch;
        }

        public String getEqDataId() {
            return this.eqDataId;
        }

        public int getEqId() {
            return this.eqId;
        }

        public int getEqSwitch() {
            return this.eqSwitch;
        }

        public String getFrameDefaultDataId() {
            return this.frameDefaultDataId;
        }

        public int getFrameId() {
            return this.frameId;
        }

        public int getFrameSwitch() {
            return this.frameSwitch;
        }

        public String getFrameUserDataId() {
            return this.frameUserDataId;
        }

        public int getvJId() {
            return this.vJId;
        }

        public int getvJSwitch() {
            return this.vJSwitch;
        }

        public void setAuraColor(String auraColor) {
            this.auraColor = auraColor;
        }

        public void setAuraSwitch(int auraSwitch) {
            this.auraSwitch = auraSwitch;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setChannelIndex(int channelIndex) {
            this.channelIndex = channelIndex;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setClockAttribute(List<ClockAttributeItem> clockAttribute) {
            this.clockAttribute = clockAttribute;
        }

        public void setClockColorStyle(int clockColorStyle) {
            this.clockColorStyle = clockColorStyle;
        }

        public void setClockStyle(int clockStyle) {
            this.clockStyle = clockStyle;
        }

        public void setClockSwitch(int clockSwitch) {
            this.clockSwitch = clockSwitch;
        }

        public void setEqDataId(String eqDataId) {
            this.eqDataId = eqDataId;
        }

        public void setEqId(int eqId) {
            this.eqId = eqId;
        }

        public void setEqSwitch(int eqSwitch) {
            this.eqSwitch = eqSwitch;
        }

        public void setFrameDefaultDataId(String frameDefaultDataId) {
            this.frameDefaultDataId = frameDefaultDataId;
        }

        public void setFrameId(int frameId) {
            this.frameId = frameId;
        }

        public void setFrameSwitch(int frameSwitch) {
            this.frameSwitch = frameSwitch;
        }

        public void setFrameUserDataId(String frameUserDataId) {
            this.frameUserDataId = frameUserDataId;
        }

        public void setvJId(int vJId) {
            this.vJId = vJId;
        }

        public void setvJSwitch(int vJSwitch) {
            this.vJSwitch = vJSwitch;
        }

        /**
         * Prints all 18 of the item's own fields, not those inherited from BaseRequestJson, with
         * string fields in single quotes. clockAttribute prints through List.toString, and its
         * elements use Object's default form because ClockAttributeItem defines no toString.
         */
        public String toString() {
            return "ChanneConfiglItem{channelId=" + this.channelId + ", channelName='" + this.channelName + '\'' + ", clockStyle=" + this.clockStyle + ", clockColorStyle=" + this.clockColorStyle + ", clockSwitch=" + this.clockSwitch + ", clockAttribute=" + this.clockAttribute + ", auraColor='" + this.auraColor + '\'' + ", auraSwitch=" + this.auraSwitch + ", vJSwitch=" + this.vJSwitch + ", vJId=" + this.vJId + ", eqSwitch=" + this.eqSwitch + ", eqId=" + this.eqId + ", eqDataId='" + this.eqDataId + '\'' + ", frameSwitch=" + this.frameSwitch + ", frameId=" + this.frameId + ", frameDefaultDataId='" + this.frameDefaultDataId + '\'' + ", frameUserDataId='" + this.frameUserDataId + '\'' + ", channelIndex=" + this.channelIndex + '}';
        }
    }

    /**
     * Static, unlike ChanneConfiglItem, so it can be created without an enclosing response; its
     * one Attribute value reads 0 until set.
     */
    public static class ClockAttributeItem {
        @JSONField(name = "Attribute")
        private int attribute;

        public int getAttribute() {
            return this.attribute;
        }

        public void setAttribute(int attribute) {
            this.attribute = attribute;
        }
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this
     * response.
     */
    public List<ChanneConfiglItem> getChannelList() {
        return this.ChannelList;
    }

    public void setChannelList(List<ChanneConfiglItem> channelList) {
        this.ChannelList = channelList;
    }
}
