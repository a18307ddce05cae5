/*
 * Carries a report on a gallery as a request body: the gallery id, free text and an int type,
 * written under GalleryId, Text and Type.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ReportGalleryV2Request extends BaseRequestJson
{
    @JSONField(name = "GalleryId")
    private int galleryId;
    @JSONField(name = "Text")
    private String text;
    /**
     * Any int is accepted and sent as given; left unset it is 0.
     */
    @JSONField(name = "Type")
    private int type;

    public int getGalleryId()
    {
        return this.galleryId;
    }

    public String getText()
    {
        return this.text;
    }

    public int getType()
    {
        return this.type;
    }

    public void setGalleryId(int galleryId)
    {
        this.galleryId = galleryId;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
