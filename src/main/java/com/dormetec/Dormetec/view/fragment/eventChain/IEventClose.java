/*
 * A dialog calls this single callback when it closes, and the handlers use it to resume the chain.
 */
package com.dormetec.Dormetec.view.fragment.eventChain;

public interface IEventClose {
    void onClose();
}
