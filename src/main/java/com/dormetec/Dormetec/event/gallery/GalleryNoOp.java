package com.dormetec.Dormetec.event;

/**
 * Empty class with no state; it defines no behaviour.
 */
public class GalleryNoOp {
}
