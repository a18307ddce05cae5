package com.dormetec.Dormetec.event.misc;

/**
 * Declares nothing, so it offers only the members inherited from Object.
 */
public class MiscReserve {
}
