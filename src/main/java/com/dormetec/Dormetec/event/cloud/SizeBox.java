package com.dormetec.Dormetec.event.cloud;

/**
 * Read-only size; any int is accepted, including zero or negatives.
 */
public class SizeBox {
    private int size;

    public SizeBox(int s) {
        this.size = s;
    }

    public int getSize() {
        return this.size;
    }
}
