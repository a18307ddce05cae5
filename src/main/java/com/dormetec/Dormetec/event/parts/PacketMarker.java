package com.dormetec.Dormetec.event.parts;

/**
 * Has no fields or methods; instances differ only by identity.
 */
public class PacketMarker {
}
