/*
 * Wraps one int count, set at construction and then read-only.
 */
package com.dormetec.Dormetec.event.design;

public class CountHolder {

    private int count;

    public CountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
