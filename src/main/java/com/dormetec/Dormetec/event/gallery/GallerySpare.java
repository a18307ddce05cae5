/*
 * Empty class with no fields or methods, usable only as a type.
 */
package com.dormetec.Dormetec.event.gallery;

public class GallerySpare {
}
