/*
 * Holds the state of one row in the LED settings list. itemType is fixed at construction and tells
 * the multi-type list which row this is. The remaining fields hold that row's share of the channel
 * config. ChannelLedFragment fills them through the setters and then redraws the row.
 */
package com.dormetec.Dormetec.view.fragment.light.channel;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dormetec.Dormetec.http.response.channel.ChannelGetConfigResponse;

import java.util.List;

public class ChannelLedMultipleItem implements MultiItemEntity {
  private boolean isCheckBut;
  private boolean isSelected;

  private int channelId;
  private String channelName;
  private int clockStyle;//number（选中的时钟样式，用下标来标识）
  /**
   * Index of the selected clock colour option, taken from the tapped position.
   */
  private int clockColorStyle;
  private int clockSwitch;//number（0为关闭，1为打开）
  private List<ChannelGetConfigResponse.ClockAttributeItem> clockAttribute;//array 备注：该参数仅在多个样式一起显示时使用
  private String auraColor;//string（光环颜色，没有亮度，数据格式为RRGGBB）
  private int auraSwitch;//number（0为关闭，1为打开）
  private int vJSwitch;//number（V&J开关，0为关，1为开）
  /**
   * Position of the selected V&J option.
   */
  private int vJId;

  private int eqSwitch;//number（0为关闭，1为打开）
  /**
   * Selected eq option; ChannelLedFragment uses 0 for the user's own eq data and 1 after a reset.
   */
  private int eqId;
  /**
   * Written by setEqDataId; in this class only toString reads it.
   */
  private String eqDataId;

  private int frameSwitch;//number动画框开关（0为关闭，1为打开）
  private int frameId;//动画框ID（1为自建）
  private String frameDefaultDataId;//string动画框数据id
  private String frameUserDataId;//string动画框数据id（frameId为自建，该值用于设定值）

  private int channelIndex;

  /**
   * Accessors here spell VJ with a capital V, while ChannelGetConfigResponse uses getvJ names;
   * ChannelLedFragment maps one to the other.
   */
  public void setVJId(int vJId) {
    this.vJId = vJId;
  }

  public void setVJSwitch(int vJSwitch) {
    this.vJSwitch = vJSwitch;
  }

  /**
   * itemType has no setter, so a row keeps its type for life; ChannelLedFragment builds types 0 to
   * 5 in list order.
   */
  public ChannelLedMultipleItem(int itemType) {
    this.itemType = itemType;
  }

  /**
   * Level shown on row 0, set from the ViewIndex event; it is the one field toString leaves out.
   */
  private int auraLevel;
  private int itemType;
  public int getAuraLevel() {
    return auraLevel;
  }

  public int getVJId() {
    return vJId;
  }

  public int getVJSwitch() {
    return vJSwitch;
  }

  public String getAuraColor() {
    return auraColor;
  }

  public int getAuraSwitch() {
    return auraSwitch;
  }



  public List<ChannelGetConfigResponse.ClockAttributeItem> getClockAttribute() {
    return clockAttribute;
  }



  public int getClockColorStyle() {
    return clockColorStyle;
  }

  public int getClockStyle() {
    return clockStyle;
  }

  public int getClockSwitch() {
    return clockSwitch;
  }



  public int getEqId() {
    return eqId;
  }

  /**
   * Read by BaseQuickAdapter's multi-type support, through MultiItemEntity, to choose the row's
   * layout.
   */
  @Override public int getItemType() {
    return itemType;
  }

  public int getEqSwitch() {
    return eqSwitch;
  }

  public int getFrameId() {
    return frameId;
  }

  public int getFrameSwitch() {
    return frameSwitch;
  }

  public void setAuraColor(String auraColor) {
    this.auraColor = auraColor;
  }

  public void setAuraSwitch(int auraSwitch) {
    this.auraSwitch = auraSwitch;
  }

  /**
   * Keeps the caller's list itself, not a copy, so later changes to that list show here.
   */
  public void setClockAttribute(List<ChannelGetConfigResponse.ClockAttributeItem> clockAttribute) {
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

  @Override public String toString() {
    return "ChannelLedMultipleItem{"
        + "itemType="
        + itemType
        + ", isCheckBut="
        + isCheckBut
        + ", isSelected="
        + isSelected
        + ", channelId="
        + channelId
        + ", channelName='"
        + channelName
        + '\''
        + ", clockStyle="
        + clockStyle
        + ", clockColorStyle="
        + clockColorStyle
        + ", clockSwitch="
        + clockSwitch
        + ", clockAttribute="
        + clockAttribute
        + ", auraColor='"
        + auraColor
        + '\''
        + ", auraSwitch="
        + auraSwitch
        + ", vJSwitch="
        + vJSwitch
        + ", vJId="
        + vJId
        + ", eqSwitch="
        + eqSwitch
        + ", eqId="
        + eqId
        + ", eqDataId='"
        + eqDataId
        + '\''
        + ", frameSwitch="
        + frameSwitch
        + ", frameId="
        + frameId
        + ", frameDefaultDataId='"
        + frameDefaultDataId
        + '\''
        + ", frameUserDataId='"
        + frameUserDataId
        + '\''
        + ", channelIndex="
        + channelIndex
        + '}';
  }

  public void setEqId(int eqId) {
    this.eqId = eqId;
  }

  public void setEqSwitch(int eqSwitch) {
    this.eqSwitch = eqSwitch;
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

  public void setAuraLevel(int auraLevel) {
    this.auraLevel = auraLevel;
  }
}
