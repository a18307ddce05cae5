/*
 * Extends BaseChannelRequest with a clock id and a string item id, sent under ClockId and ItemId.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.request.channel.wifi.BaseChannelRequest;

public class CloudUploadPictureRequest extends BaseChannelRequest {
  @JSONField(name = "ClockId")
  private int clockId;
  @JSONField(name = "ItemId")
  private String itemId;

  /**
   * This overrides the inherited accessor, so code that holds the object as a BaseChannelRequest
   * gets this class's clockId.
   */
  @Override
  public int getClockId() {
    return this.clockId;
  }

  public String getItemId() {
    return this.itemId;
  }

  @Override
  public void setClockId(int clockId) {
    this.clockId = clockId;
  }

  public void setItemId(String itemId) {
    this.itemId = itemId;
  }
}
