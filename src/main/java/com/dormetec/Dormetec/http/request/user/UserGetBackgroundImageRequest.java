/*
 * Carries one string file id under the JSON key ImageFileId and adds nothing else to the base
 * request.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserGetBackgroundImageRequest extends BaseRequestJson {

    @JSONField(name = "ImageFileId")
    private String imageFileId;

    public String getImageFileId() {
        return imageFileId;
    }

    public void setImageFileId(String imageFileId) {
        this.imageFileId = imageFileId;
    }
}
