/*
 * Carries one byte volume, 0 until a caller sets it.
 */
package com.dormetec.Dormetec.event.fm;

public class VolumeHolder {
    public byte volume;
}
