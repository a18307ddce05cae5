/*
 * Pairs an int id with a name, both public and reassignable.
 */
package com.dormetec.Dormetec.event.gallery;

public class IdNameEntry {

    public int id;
    public  String name;

    public IdNameEntry(int id, String name) {
        this.id = id;
        this.name = name;
    }

}
