package com.dormetec.Dormetec.event.sized;

/**
 * Has no fields or methods; instances differ only by identity.
 */
public class SizedMarker {
}
