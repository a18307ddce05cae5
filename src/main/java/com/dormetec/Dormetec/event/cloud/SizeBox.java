/*
 * Wraps one int size, set at construction and then read-only.
 */
package com.dormetec.Dormetec.event.cloud;

public class SizeBox {
    private int size;

    public SizeBox(int size) {
        this.size = size;
    }

    public int getSize() {
        return this.size;
    }
}
