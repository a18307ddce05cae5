/*
 * Pairs an int id with a name string. Both are fixed at construction because the fields are
 * private and have no setters.
 */
package com.dormetec.Dormetec.event.channel;

public class IdNameHolder {
    private int id;
    private String name;

    public IdNameHolder(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }
}
