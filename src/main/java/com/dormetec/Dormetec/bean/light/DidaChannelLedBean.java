/*
 * Plain state holder for a channel's settings (aura, clock, EQ, frame, vJ, name and index)
 * together with the display fields used when it is shown as a list item. It has no logic beyond
 * getters and setters. Each setter stores its argument as given, with no range or null check, and
 * each getter returns the stored value. The constructors fill only the display fields (isSelected,
 * backgroundRes, type and one optional extra). Every channel setting stays at 0, false or null
 * until its setter runs.
 */
package com.dormetec.Dormetec.bean.light;

import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;

import java.util.List;

public class DidaChannelLedBean {
   private String auraColor;
   /**
    * The switch fields auraSwitch, clockSwitch, eqSwitch, frameSwitch and vJSwitch are ints. Any
    * value, not only 0 and 1, is kept unchanged.
    */
   private int auraSwitch;
   private int backgroundRes;
   private int channelId;
   private int channelIndex;
   private String channelName;
   /**
    * The setter stores the caller's list itself and the getter hands back that same object, so
    * changes made through either reference are seen by both.
    */
   private List<ChannelGetConfigResponse.ClockAttributeItem> clockAttribute;
   private int clockColorStyle;
   private int clockStyle;
   private int clockSwitch;
   /**
    * eqDataId, frameDefaultDataId and frameUserDataId are Strings, while eqId, frameId and vJId
    * are ints. Each is set separately, and nothing here keeps them consistent.
    */
   private String eqDataId;
   private int eqId;
   private int eqSwitch;
   private String frameDefaultDataId;
   private int frameId;
   private int frameSwitch;
   private String frameUserDataId;
   /**
    * These three flags default to false unless a constructor or setter changes them.
    */
   private boolean isMultiple;
   private boolean isSelected;
   private boolean isSetTimeColor;
   private String txt;
   private int type;
   private int vJId;
   private int vJSwitch;

   public DidaChannelLedBean() {
   }

   /**
    * The overloads differ only in parameter types and order, so argument order picks the
    * constructor. This one takes isSetTimeColor first, while the (boolean, int, int, boolean) form
    * takes isMultiple last.
    */
   public DidaChannelLedBean(boolean isSetTimeColor, boolean isSelected, int backgroundRes, int type) {
      this.isSetTimeColor = isSetTimeColor;
      this.isSelected = isSelected;
      this.backgroundRes = backgroundRes;
      this.type = type;
   }

   public DidaChannelLedBean(boolean isSelected, int backgroundRes, int type) {
      this.isSelected = isSelected;
      this.backgroundRes = backgroundRes;
      this.type = type;
   }

   public DidaChannelLedBean(boolean isSelected, int backgroundRes, int type, boolean isMultiple) {
      this.isSelected = isSelected;
      this.backgroundRes = backgroundRes;
      this.type = type;
      this.isMultiple = isMultiple;
   }

   /**
    * Only this overload sets txt; the other constructors leave it null.
    */
   public DidaChannelLedBean(boolean isSelected, int backgroundRes, String txt, int type) {
      this.isSelected = isSelected;
      this.backgroundRes = backgroundRes;
      this.txt = txt;
      this.type = type;
   }

   public String getAuraColor() {
      return this.auraColor;
   }

   public int getAuraSwitch() {
      return this.auraSwitch;
   }

   public int getBackgroundRes() {
      return this.backgroundRes;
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

   public List<ChannelGetConfigResponse.ClockAttributeItem> getClockAttribute() {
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

   public String getTxt() {
      return this.txt;
   }

   public int getType() {
      return this.type;
   }

   public int getvJId() {
      return this.vJId;
   }

   public int getvJSwitch() {
      return this.vJSwitch;
   }

   public boolean isMultiple() {
      return this.isMultiple;
   }

   public boolean isSelected() {
      return this.isSelected;
   }

   public boolean isSetTimeColor() {
      return this.isSetTimeColor;
   }

   public void setAuraColor(String auraColor) {
      this.auraColor = auraColor;
   }

   public void setAuraSwitch(int auraSwitch) {
      this.auraSwitch = auraSwitch;
   }

   public void setBackgroundRes(int backgroundRes) {
      this.backgroundRes = backgroundRes;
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

   public void setClockAttribute(List<ChannelGetConfigResponse.ClockAttributeItem> clockAttribute) {
      // Keeps the reference passed in; a null list is stored as null.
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

   public void setMultiple(boolean isMultiple) {
      this.isMultiple = isMultiple;
   }

   public void setSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }

   public void setSetTimeColor(boolean isSetTimeColor) {
      this.isSetTimeColor = isSetTimeColor;
   }

   public void setTxt(String txt) {
      this.txt = txt;
   }

   public void setType(int type) {
      this.type = type;
   }

   public void setvJId(int vJId) {
      this.vJId = vJId;
   }

   public void setvJSwitch(int vJSwitch) {
      this.vJSwitch = vJSwitch;
   }
}
