package com.dormetec.Dormetec.event;

import io.rong.imlib.model.Message;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PrivateMessageEvent {
    public Message message;

    public PrivateMessageEvent(Message message) {
        this.message = message;
    }
}
