package com.dormetec.Dormetec.misc;

/**
 * Declares nothing, so it offers only the members inherited from Object.
 */
public class MiscReserve {
}
