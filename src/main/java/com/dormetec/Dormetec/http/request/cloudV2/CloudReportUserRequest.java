/*
 * Carries a report about another user as a request body: the target user id, free text and an int
 * type, sent under TargetUserId, Text and Type.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CloudReportUserRequest extends BaseRequestJson {
  @JSONField(name = "TargetUserId")
  private int targetUserId;
  @JSONField(name = "Text")
  private String text;
  /**
   * The int code is not checked here, so any value is sent as given.
   */
  @JSONField(name = "Type")
  private int type;

  public int getTargetUserId() {
    return this.targetUserId;
  }

  public String getText() {
    return this.text;
  }

  public int getType() {
    return this.type;
  }

  public void setTargetUserId(int targetUserId) {
    this.targetUserId = targetUserId;
  }

  public void setText(String text) {
    this.text = text;
  }

  public void setType(int type) {
    this.type = type;
  }
}
