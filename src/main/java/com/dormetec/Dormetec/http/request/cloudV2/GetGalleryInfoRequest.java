/*
 * Carries a single gallery id as a request body, sent under GalleryId and left 0 if never set.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetGalleryInfoRequest extends BaseRequestJson
{
    @JSONField(name = "GalleryId")
    private int galleryId;

    public int getGalleryId()
    {
        return this.galleryId;
    }

    public void setGalleryId(int galleryId)
    {
        this.galleryId = galleryId;
    }
}
