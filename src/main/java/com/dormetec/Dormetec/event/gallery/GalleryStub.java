package com.dormetec.Dormetec.event.gallery;

/**
 * Has no fields or methods; only its type can carry meaning.
 */
public class GalleryStub {
}
