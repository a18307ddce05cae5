package com.dormetec.Dormetec.event.packet;

/**
 * Holds four public bytes and an int code, all mutable after construction.
 */
public class ByteQuad {
    public byte first;
    public byte second;
    public byte third;
    public byte fourth;
    public int code;

    public ByteQuad(byte f, byte s, byte t, byte fo, byte fi, int c) {
        first = f;
        second = s;
        third = t;
        fourth = fo;
        code = c;
    }
}
