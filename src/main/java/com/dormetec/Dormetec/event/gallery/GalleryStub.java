package com.dormetec.Dormetec.event;

/**
 * Has no fields or methods; only its type can carry meaning.
 */
public class GalleryStub {
}
