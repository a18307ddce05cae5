package com.dormetec.Dormetec.text;

/**
 * Has no fields or methods; instances differ only by identity.
 */
public class TextMarker {
}
