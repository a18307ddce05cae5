/*
 * Wraps one int id, set at construction and then read-only.
 */
package com.dormetec.Dormetec.event.ids;

public class IdHolder {
    private int id;

    public IdHolder(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
