/*
 * Wraps one int index, fixed in the constructor and read through getIndex.
 */
package com.dormetec.Dormetec.event.view;

public class ViewIndex {
    private int index;

    public ViewIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}
