package com.dormetec.Dormetec.event.gallery;

/**
 * Empty class; instances differ from one another only by identity.
 */
public class GalleryMarker {
}
