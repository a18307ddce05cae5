/*
 * Base of a linked handler chain: process does one step, and handle passes the same object to the
 * next handler's process, or does nothing at the tail.
 */
package com.dormetec.Dormetec.chain;

public abstract class ChainHandler {
    private ChainHandler next;
    protected String tag = getClass().getSimpleName();

    public void handle(Object obj) {
        if (next != null) {
            next.process(obj);
        }
    }

    public abstract void process(Object obj);

    public void setNext(ChainHandler next) {
        this.next = next;
    }
}
