/*
 * Sends a gallery id together with an int private flag under GalleryId and PrivateFlag; unset
 * values go out as 0.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CloudSetGalleryPrivateRequest extends BaseRequestJson {
  @JSONField(name = "GalleryId")
  private int galleryId;
  @JSONField(name = "PrivateFlag")
  private int privateFlag;

  public int getGalleryId() {
    return this.galleryId;
  }

  public int getPrivateFlag() {
    return this.privateFlag;
  }

  public void setGalleryId(int galleryId) {
    this.galleryId = galleryId;
  }

  public void setPrivateFlag(int privateFlag) {
    this.privateFlag = privateFlag;
  }
}
