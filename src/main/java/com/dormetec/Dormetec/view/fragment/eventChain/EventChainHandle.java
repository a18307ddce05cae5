/*
 * Base for a singly linked chain of handlers. Each handler does its step and then calls passToNext
 * to hand an object to the next link, which is set with setNext. When no next link is set, passing
 * on simply ends the chain.
 */
package com.dormetec.Dormetec.view.fragment.eventChain;

public abstract class EventChainHandle {
    protected String chainName = getClass().getSimpleName();
    private EventChainHandle next;

    public void passToNext(Object object) {
        EventChainHandle eventChainHandle = this.next;
        if (eventChainHandle != null) {
            eventChainHandle.handle(object);
        }
    }

    public abstract void handle(Object obj);

    public void setNext(EventChainHandle eventChainHandle) {
        this.next = eventChainHandle;
    }
}
