package com.dormetec.Dormetec.event;

import io.rong.imlib.model.Message;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SendResultEvent {
    public String groupId;
    public Message message;
    public boolean flag;
    public int errorCode;

    public SendResultEvent(String groupId, Message message, boolean flag, int errorCode) {
        this.groupId = groupId;
        this.message = message;
        this.flag = flag;
        this.errorCode = errorCode;
    }
}
