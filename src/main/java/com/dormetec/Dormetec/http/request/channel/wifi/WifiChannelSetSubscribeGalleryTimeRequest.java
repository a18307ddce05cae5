/*
 * Request body with two ints, a show-time flag and a single-gallery time, sent under
 * GalleryShowTimeFlag and SingleGalleyTime.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class WifiChannelSetSubscribeGalleryTimeRequest extends BaseChannelRequest {
  @JSONField(name = "GalleryShowTimeFlag")
  private int galleryShowTimeFlag;
  /**
   * The key is spelled SingleGalleyTime exactly as written; the annotation fixes it, so renaming
   * the Java field would not change it.
   */
  @JSONField(name = "SingleGalleyTime")
  private int singleGalleyTime;

  public int getGalleryShowTimeFlag() {
    return this.galleryShowTimeFlag;
  }

  public int getSingleGalleyTime() {
    return this.singleGalleyTime;
  }

  public void setGalleryShowTimeFlag(int galleryShowTimeFlag) {
    this.galleryShowTimeFlag = galleryShowTimeFlag;
  }

  public void setSingleGalleyTime(int singleGalleyTime) {
    this.singleGalleyTime = singleGalleyTime;
  }
}
