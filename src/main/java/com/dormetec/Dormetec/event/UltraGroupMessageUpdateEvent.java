package com.dormetec.Dormetec.event;

import io.rong.imlib.model.Message;
import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class UltraGroupMessageUpdateEvent {
    public List<Message> messages;

    public UltraGroupMessageUpdateEvent(List<Message> messageList) {
        this.messages = messageList;
    }
}
