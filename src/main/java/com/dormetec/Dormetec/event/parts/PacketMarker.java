package com.dormetec.Dormetec.packet2;

/**
 * Has no fields or methods; instances differ only by identity.
 */
public class PacketMarker {
}
