/*
 * Builds a request body: it extends BaseRequestJson and binds each field to a capitalized JSON key
 * through fastjson names. Callers fill it through its setters, and it holds no logic.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class CloudGetLikeUserListRequest extends BaseRequestJson {
    /**
     * MessageId and GalleryId are separate ints, and each defaults to 0 when not set.
     */
    @JSONField(name = "MessageId")
    private int messageId;
    @JSONField(name = "GalleryId")
    private int galleryId;
    /**
     * StartNum and EndNum bound the range of likes asked for. They are independent ints, and the
     * class does not relate or compare them.
     */
    @JSONField(name = "StartNum")
    private int startNum;
    @JSONField(name = "EndNum")
    private int endNum;
    @JSONField(name = "Language")
    private String language;

    public int getEndNum() {
        return endNum;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public String getLanguage() {
        return language;
    }

    public int getMessageId() {
        return messageId;
    }

    public int getStartNum() {
        return startNum;
    }

    public void setEndNum(int endNum) {
        this.endNum = endNum;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setStartNum(int startNum) {
        this.startNum = startNum;
    }
}
