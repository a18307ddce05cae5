package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SelectAuthorEvent {
    public String value;
    public String nickName;

    public SelectAuthorEvent(String value, String nickName) {
        this.value = value;
        this.nickName = nickName;
    }
}
