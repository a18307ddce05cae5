package com.dormetec.Dormetec.event.text;

/**
 * Has no fields or methods; instances differ only by identity.
 */
public class TextMarker {
}
