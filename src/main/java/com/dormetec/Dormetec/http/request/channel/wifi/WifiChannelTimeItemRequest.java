/*
 * Carries a time item with the same five fields and JSON keys as
 * WifiChannelSetSingleCustomTimeRequest: end and start times, enable and voice flags and a week
 * list. Values pass through unchecked, and ints left unset are sent as 0.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WifiChannelTimeItemRequest extends BaseChannelRequest {
  @JSONField(name = "EndTime")
  private int endTime;
  @JSONField(name = "IsEnable")
  private int isEnable;
  @JSONField(name = "StartTime")
  private int startTime;
  @JSONField(name = "VoiceEnable")
  private int voiceEnable;
  /**
   * Stored by reference, so the caller must not change the list after setting it if the sent
   * values are meant to stay fixed.
   */
  @JSONField(name = "WeekArray")
  private List<Integer> weekArray;

  public int getEndTime() {
    return this.endTime;
  }

  public int getIsEnable() {
    return this.isEnable;
  }

  public int getStartTime() {
    return this.startTime;
  }

  public int getVoiceEnable() {
    return this.voiceEnable;
  }

  public List<Integer> getWeekArray() {
    return this.weekArray;
  }

  public void setEndTime(int endTime) {
    this.endTime = endTime;
  }

  public void setIsEnable(int isEnable) {
    this.isEnable = isEnable;
  }

  public void setStartTime(int startTime) {
    this.startTime = startTime;
  }

  public void setVoiceEnable(int voiceEnable) {
    this.voiceEnable = voiceEnable;
  }

  public void setWeekArray(List<Integer> weekArray) {
    this.weekArray = weekArray;
  }
}
