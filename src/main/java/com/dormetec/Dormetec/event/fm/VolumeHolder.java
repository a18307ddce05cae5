package com.dormetec.Dormetec.fm2;

public class VolumeHolder {
    /**
     * A Java byte is signed, so values above 127 read as negative.
     */
    public byte volume;
}
