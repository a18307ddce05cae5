package com.dormetec.Dormetec.event.lottery;

/**
 * Has no fields or methods; instances differ only by identity.
 */
public class ReservedMarker {
}
