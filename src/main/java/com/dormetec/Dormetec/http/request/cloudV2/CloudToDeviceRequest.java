/*
 * Sends a gallery id with two int codes, classify and type, under GalleryId, Classify and Type. No
 * value is checked, and any int left unset is sent as 0.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CloudToDeviceRequest extends BaseRequestJson {
  @JSONField(name = "Classify")
  private int classify;
  @JSONField(name = "GalleryId")
  private int galleryId;
  @JSONField(name = "Type")
  private int type;

  public int getClassify() {
    return this.classify;
  }

  public int getGalleryId() {
    return this.galleryId;
  }

  public int getType() {
    return this.type;
  }

  public void setClassify(int classify) {
    this.classify = classify;
  }

  public void setGalleryId(int galleryId) {
    this.galleryId = galleryId;
  }

  public void setType(int type) {
    this.type = type;
  }
}
