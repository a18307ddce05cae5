package com.dormetec.Dormetec.event;

/**
 * Empty class that adds nothing beyond what Object provides.
 */
public class GalleryFiller {
}
