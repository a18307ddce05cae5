/*
 * Mutable box holding a single int that is set by the constructor.
 */
package com.dormetec.Dormetec.event.share;

public class IntHolder {
    public int value = 0;

    public IntHolder(int value) {
        this.value = value;
    }
}
