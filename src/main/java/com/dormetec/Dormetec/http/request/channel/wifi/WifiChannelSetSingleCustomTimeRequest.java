/*
 * Holds one custom time slot as a request body: start and end times, enable and voice flags and a
 * list of week values. fastjson writes each field under the capitalized key in its annotation.
 * Callers fill it through the setters, and nothing here checks the values or their order; an unset
 * int stays 0.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WifiChannelSetSingleCustomTimeRequest extends BaseChannelRequest {
  @JSONField(name = "EndTime")
  private int endTime;
  @JSONField(name = "IsEnable")
  private int isEnable;
  @JSONField(name = "StartTime")
  private int startTime;
  @JSONField(name = "VoiceEnable")
  private int voiceEnable;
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
