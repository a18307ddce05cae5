/*
 * Carries one custom page index as a request body, sent under the JSON key CustomPageIndex; it
 * stays 0 if never set.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiSetCustomPageIndexRequest extends BaseChannelRequest {
  @JSONField(name = "CustomPageIndex")
  private int customPageIndex;

  public int getCustomPageIndex() {
    return this.customPageIndex;
  }

  public void setCustomPageIndex(int customPageIndex) {
    this.customPageIndex = customPageIndex;
  }
}
