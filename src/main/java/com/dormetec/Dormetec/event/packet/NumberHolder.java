/*
 * Carries one int count in a public field set at construction.
 */
package com.dormetec.Dormetec.event.packet;

public class NumberHolder {
    public int count;
    public NumberHolder(int count) {
        this.count = count;
    }
}
