package com.dormetec.Dormetec.event;

/**
 * No fields and no methods, so an instance holds no state at all.
 */
public class GallerySpare {
}
