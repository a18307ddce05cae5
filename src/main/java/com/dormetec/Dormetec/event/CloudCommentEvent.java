package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class CloudCommentEvent {
    public int value;
    public String text;

    public CloudCommentEvent(String text) {
        this.text = text;
    }

    public int getValue() {
        return value;
    }
}
