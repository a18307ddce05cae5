package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ScanResultEvent {
    public String content;
    public String result;

    public String getContent() {
        return content;
    }

    public String getResult() {
        return result;
    }
}
