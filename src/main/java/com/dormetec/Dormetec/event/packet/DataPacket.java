/*
 * Pairs an int id with a byte array. getData returns the array reference that was passed in, so
 * callers share it.
 */
package com.dormetec.Dormetec.event.packet;

public class DataPacket {
    private int id;
    private byte[] data;

    public DataPacket(int id, byte[] data) {
        this.id = id;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getId() {
        return id;
    }
}
