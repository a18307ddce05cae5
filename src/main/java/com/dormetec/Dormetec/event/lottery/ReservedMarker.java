package com.dormetec.Dormetec.reserved2;

/**
 * Has no fields or methods; instances differ only by identity.
 */
public class ReservedMarker {
}
