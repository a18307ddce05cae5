package com.dormetec.Dormetec.event.gallery;

/**
 * Asks the cloud home page to select its gallery tab in head-gallery mode.
 */
public class OpenHeadGalleryEvent {
}
