/*
 * Maps a gallery entry to and from JSON through fastjson. The JSONField annotations bind the
 * fields to the capitalised keys GalleryId, FileId and GalleryName.
 */
package com.dormetec.Dormetec.http.normal;

import com.alibaba.fastjson.annotation.JSONField;

public class MessageGalleryJson {
    /**
     * An unset galleryId is 0 rather than absent, because it is a primitive int; the two string
     * fields stay null.
     */
    @JSONField(name = "GalleryId")
    private int galleryId;
    @JSONField(name = "FileId")
    private String fileId;
    @JSONField(name = "GalleryName")
    private String galleryName;

    public int getGalleryId() {
        return galleryId;
    }

    public String getFileId() {
        return fileId;
    }

    public String getGalleryName() {
        return galleryName;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setGalleryName(String galleryName) {
        this.galleryName = galleryName;
    }
}
