/*
 * Holds a raw, untyped list sent under GalleryList; with no element type declared, fastjson writes
 * each element by its runtime type.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

import java.util.List;

public class CloudWeakWatchGalleryRequest extends BaseRequestJson {
  @JSONField(name = "GalleryList")
  private List galleryList;

  public List getGalleryList() {
    return this.galleryList;
  }

  public void setGalleryList(List galleryList) {
    this.galleryList = galleryList;
  }
}
