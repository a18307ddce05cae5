package com.dormetec.Dormetec.enums;

/**
 * Categories of the built-in gallery. A tag stores the ordinal, so the order must stay.
 */
public enum GallerySystemEnum {
    GALLERY_POPULAR,
    GALLERY_NOLETTER,
    GALLERY_FLAGS,
    GALLERY_EXPRESSION,
    GALLERY_MOOD,
    GALLERY_HOLIDAY
}
