/*
 * Names one gallery item by GalleryId and sends an IsLike value with it, plus Classify and Type
 * integers. All four are ints set independently, with no check on how they combine, and any left
 * unset holds 0.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class GalleryLikeV2Request extends BaseRequestJson {
    @JSONField(name = "GalleryId")
    private int galleryId;
    /**
     * IsLike is an int, not a boolean, so any number the caller sets is passed on.
     */
    @JSONField(name = "IsLike")
    private int isLike;
    @JSONField(name = "Classify")
    private int classify;
    @JSONField(name = "Type")
    private int type;

    public int getGalleryId() {
        return galleryId;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getClassify() {
        return classify;
    }

    public int getType() {
        return type;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public void setType(int type) {
        this.type = type;
    }
}
