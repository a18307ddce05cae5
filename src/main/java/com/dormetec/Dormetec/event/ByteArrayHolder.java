/*
 * Wraps one byte array and hands the same reference back from getData.
 */
package com.dormetec.Dormetec.event;

public class ByteArrayHolder {
    private byte[] data;

    public ByteArrayHolder(byte[] b) {
        this.data = b;
    }

    public byte[] getData() {
        return this.data;
    }
}
