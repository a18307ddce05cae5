/*
 * Lists font ids to look up, each wrapped in a small FontIdsJson object and sent as an array under
 * FontIds.
 */
package com.dormetec.Dormetec.http.request.clockEdit;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class ClockGetFontInfoRequest extends BaseRequestJson {
  @JSONField(name = "FontIds")
  private List<FontIdsJson> fontIds;

  /**
   * Its field has no annotation, so fastjson takes the key name id from the getter.
   */
  public static class FontIdsJson {
    int id;

    public int getId() {
      return this.id;
    }

    public void setId(int id) {
      this.id = id;
    }
  }

  public List<FontIdsJson> getFontIds() {
    return this.fontIds;
  }

  public void setFontIds(List<FontIdsJson> fontIds) {
    this.fontIds = fontIds;
  }
}
