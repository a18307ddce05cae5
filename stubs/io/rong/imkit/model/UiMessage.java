// Stand-in for RongCloud IMKit 5.x's UiMessage: a message as a conversation list row.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UiMessage {

    private final Message message;

    public UiMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }

    public int getMessageId() {
        return message.getMessageId();
    }
}
