/*
 * Holds the gallery ids the server reports as updated, kept as boxed Integer values.
 */
package com.dormetec.Dormetec.http.response.cloudV2;

import com.dormetec.Dormetec.http.BaseResponseJson;

import java.util.List;

public class HotGetUpdateGalleryListResponse extends BaseResponseJson {

    /**
     * Boxed, so an element may be null, and unboxing a null element into an int throws
     * NullPointerException.
     */
    private  List<Integer>GalleryId;

    public List<Integer> getGalleryId() {
        return GalleryId;
    }

    public void setGalleryId(List<Integer> galleryId) {
        GalleryId = galleryId;
    }
}
