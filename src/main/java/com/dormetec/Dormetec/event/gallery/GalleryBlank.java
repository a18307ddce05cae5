package com.dormetec.Dormetec.event.gallery;

/**
 * Has no members; instances differ only by identity and type.
 */
public class GalleryBlank {
}
