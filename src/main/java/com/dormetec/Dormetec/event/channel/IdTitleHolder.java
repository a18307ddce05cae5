/*
 * Pairs an int id with a title string. Both are fixed at construction because the fields are
 * private and have no setters.
 */
package com.dormetec.Dormetec.event.channel;

public class IdTitleHolder {
    private int id;
    private String title;

    public IdTitleHolder(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
