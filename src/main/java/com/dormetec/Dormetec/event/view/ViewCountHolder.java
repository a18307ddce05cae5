/*
 * Wraps one int count, fixed in the constructor and read through getCount.
 */
package com.dormetec.Dormetec.event.view;

public class ViewCountHolder {
    private int count;

    public ViewCountHolder(int count) {
        this.count = count;
    }

    public int getCount() {
        return this.count;
    }
}
