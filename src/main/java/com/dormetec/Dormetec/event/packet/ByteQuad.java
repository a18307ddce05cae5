/*
 * Groups four bytes and an int code as public, reassignable fields set by one constructor.
 */
package com.dormetec.Dormetec.event.packet;

public class ByteQuad {
    public byte first;
    public byte second;
    public byte third;
    public byte fourth;
    public int code;

    public ByteQuad(byte first, byte second, byte third, byte fourth, byte fifth, int code) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.code = code;
    }
}
