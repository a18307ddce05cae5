package com.dormetec.Dormetec.event;

import io.rong.imlib.model.Message;
import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class UltraGroupRecallMessageEvent {
    public List<Message> messages;

    public UltraGroupRecallMessageEvent(List<Message> messageList) {
        this.messages = messageList;
    }
}
