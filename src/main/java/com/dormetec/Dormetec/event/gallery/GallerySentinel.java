package com.dormetec.Dormetec.event;

/**
 * Has no members; any meaning comes only from the type itself.
 */
public class GallerySentinel {
}
