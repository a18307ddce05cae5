package com.dormetec.Dormetec.enums;

/** Lists of the old cloud gallery. */
public enum CloudGalleryEnum {
    CLOUD_GALLERY_NEW,
    CLOUD_GALLERY_HOT,
    CLOUD_GALLERY_DORMETEC,
    CLOUD_GALLERY_SELF
}
