/*
 * Request carrying four int slideshow settings under the keys "SlideshowSpeed", "SlideshowTheme",
 * "DisplayOrder" and "ReversePhotoOrder". It extends BaseRequestJson directly rather than the
 * channel base used by several photo requests, and it sets no command.
 */
package com.dormetec.Dormetec.http.request.photo;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class BluePhotoSetAlbumConfigRequest extends BaseRequestJson {


    @JSONField(name = "SlideshowSpeed")
    private int SlideshowSpeed;
    @JSONField(name = "SlideshowTheme")
    private int SlideshowTheme;
    @JSONField(name = "DisplayOrder")
    private int DisplayOrder;
    /**
     * Stored as an int rather than a boolean, so the caller's number passes through unchanged; any
     * field left unset is written as 0.
     */
    @JSONField(name = "ReversePhotoOrder")
    private int ReversePhotoOrder;

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public int getReversePhotoOrder() {
        return ReversePhotoOrder;
    }

    public int getSlideshowSpeed() {
        return SlideshowSpeed;
    }

    public int getSlideshowTheme() {
        return SlideshowTheme;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    public void setReversePhotoOrder(int reversePhotoOrder) {
        ReversePhotoOrder = reversePhotoOrder;
    }

    public void setSlideshowSpeed(int slideshowSpeed) {
        SlideshowSpeed = slideshowSpeed;
    }

    public void setSlideshowTheme(int slideshowTheme) {
        SlideshowTheme = slideshowTheme;
    }
}
