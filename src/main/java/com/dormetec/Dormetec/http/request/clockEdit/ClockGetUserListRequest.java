/*
 * Carries a single page number as a request body; its JSON key is lowercase page, unlike the
 * capitalized keys of the other requests here.
 */
package com.dormetec.Dormetec.http.request.clockEdit;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ClockGetUserListRequest extends BaseRequestJson {
  @JSONField(name = "page")
  private int Page;

  public int getPage() {
    return this.Page;
  }

  public void setPage(int page) {
    this.Page = page;
  }
}
