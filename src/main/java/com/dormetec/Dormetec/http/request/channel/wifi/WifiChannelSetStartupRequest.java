/*
 * Extends BaseChannelRequest with a single int index, sent under the JSON key ChannelIndex; left
 * unset it stays 0.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetStartupRequest extends BaseChannelRequest {
  @JSONField(name = "ChannelIndex")
  private int channelIndex;

  public int getChannelIndex() {
    return this.channelIndex;
  }

  public void setChannelIndex(int channelIndex) {
    this.channelIndex = channelIndex;
  }
}
