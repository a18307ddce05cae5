/*
 * Carries one integer gallery identifier on top of the shared base reply. It reads 0 until the
 * setter stores a value.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class UploadResponseJson extends BaseResponseJson {
    private int GalleryId;

    public int getGalleryId() {
        return GalleryId;
    }

    public void setGalleryId(int galleryId) {
        GalleryId = galleryId;
    }
}
