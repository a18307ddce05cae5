package com.dormetec.Dormetec.event;

/**
 * Declares nothing beyond what every class inherits from Object.
 */
public class GalleryReserved {
}
