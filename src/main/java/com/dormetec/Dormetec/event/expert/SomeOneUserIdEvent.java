/*
 * Serializable event object that carries one integer user id, set once at construction.
 */
package com.dormetec.Dormetec.event.expert;

import java.io.Serializable;

public class SomeOneUserIdEvent implements Serializable {
    private int id;

    public SomeOneUserIdEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
