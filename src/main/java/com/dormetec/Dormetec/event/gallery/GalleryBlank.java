package com.dormetec.Dormetec.event;

/**
 * Has no members; instances differ only by identity and type.
 */
public class GalleryBlank {
}
