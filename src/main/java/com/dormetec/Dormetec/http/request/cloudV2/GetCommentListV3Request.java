/*
 * Asks for a page of comments on one gallery, carrying the gallery id, a message id, a language
 * string and a StartNum to EndNum range. Unlike CloudVerifyBaiduRequest it extends BaseRequestJson
 * directly, so its range accessors are plain getters and setters, not overrides.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GetCommentListV3Request extends BaseRequestJson
{
    /**
     * Together with startNum this bounds the page; nothing here checks that endNum is not below
     * startNum.
     */
    @JSONField(name="EndNum")
    private int endNum;
    @JSONField(name="GalleryId")
    private int galleryId;
    @JSONField(name="Language")
    private String language;
    @JSONField(name="MessageId")
    private int messageId;
    @JSONField(name="StartNum")
    private int startNum;

    public int getEndNum()
    {
        return this.endNum;
    }

    public int getGalleryId()
    {
        return this.galleryId;
    }

    public String getLanguage()
    {
        return this.language;
    }

    public int getMessageId()
    {
        return this.messageId;
    }

    public int getStartNum()
    {
        return this.startNum;
    }

    public void setEndNum(int endNum)
    {
        this.endNum = endNum;
    }

    public void setGalleryId(int galleryId)
    {
        this.galleryId = galleryId;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    public void setMessageId(int messageId)
    {
        this.messageId = messageId;
    }

    public void setStartNum(int startNum)
    {
        this.startNum = startNum;
    }
}
