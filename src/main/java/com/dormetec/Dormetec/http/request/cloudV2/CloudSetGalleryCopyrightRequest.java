package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CloudSetGalleryCopyrightRequest extends BaseRequestJson {
  @JSONField(name = "CopyrightFlag")
  private int copyrightFlag;
  @JSONField(name = "GalleryId")
  private int galleryId;

  public int getCopyrightFlag() {
    return this.copyrightFlag;
  }

  public int getGalleryId() {
    return this.galleryId;
  }

  public void setCopyrightFlag(int copyrightFlag) {
    this.copyrightFlag = copyrightFlag;
  }

  public void setGalleryId(int galleryId) {
    this.galleryId = galleryId;
  }
}
