/*
 * Request body naming a gallery with an Add value and a Type value. All three are plain ints,
 * which fastjson writes under capitalised keys alongside the BaseRequestJson fields.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AddRemoveRecommendRequest extends BaseRequestJson {

    /**
     * Held as an int rather than a boolean, so an unset field goes out as 0 and is not left out.
     */
    @JSONField(name = "Add")
    private int add;
    @JSONField(name = "GalleryId")
    private int galleryId;
    @JSONField(name = "Type")
    private int type;

    public int getAdd() {
        return add;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public int getType() {
        return type;
    }

    public void setAdd(int add) {
        this.add = add;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
