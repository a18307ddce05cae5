/*
 * Carries a clock configuration for upload: an id, a name, an explanation string and a list of
 * setting items. It reuses SettingListItem from the response package as its element type.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.response.channel.wifi.SettingListItem;

import java.util.List;

public class WifiChannelUploadClockConfigRequest extends BaseChannelRequest {
  @JSONField(name = "ClockId")
  private int clockId;
  @JSONField(name = "Explain")
  private String explain;
  /**
   * Each SettingListItem becomes one JSON object in the ItemList array.
   */
  @JSONField(name = "ItemList")
  private List<SettingListItem> itemList;
  @JSONField(name = "Name")
  private String name;

  /**
   * These accessors override ones declared in a supertype, so code that holds this object as a
   * BaseChannelRequest reads and writes this class's clockId.
   */
  @Override
  public int getClockId() {
    return this.clockId;
  }

  public String getExplain() {
    return this.explain;
  }

  public List<SettingListItem> getItemList() {
    return this.itemList;
  }

  public String getName() {
    return this.name;
  }

  @Override
  public void setClockId(int clockId) {
    this.clockId = clockId;
  }

  public void setExplain(String explain) {
    this.explain = explain;
  }

  public void setItemList(List<SettingListItem> itemList) {
    this.itemList = itemList;
  }

  public void setName(String name) {
    this.name = name;
  }
}
