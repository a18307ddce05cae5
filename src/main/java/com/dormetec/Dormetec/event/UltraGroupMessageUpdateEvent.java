package com.dormetec.Dormetec.event;

import io.rong.imlib.model.MessageContent;
import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class UltraGroupMessageUpdateEvent {
    public List<Class<? extends MessageContent>> messageList;

    public UltraGroupMessageUpdateEvent(List<Class<? extends MessageContent>> messageList) {
        this.messageList = messageList;
    }
}
