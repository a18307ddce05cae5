package com.dormetec.Dormetec.packet;

/**
 * Empty class with no state; instances differ only by identity.
 */
public class PacketReserve {
}
