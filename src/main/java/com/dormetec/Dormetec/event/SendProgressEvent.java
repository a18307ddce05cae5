package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SendProgressEvent {
    public Integer value;
    public boolean flag;
    public boolean flag2;
    public int value2;

    public SendProgressEvent(Integer value, boolean flag, boolean flag2) {
        this.value = value;
        this.flag = flag;
        this.flag2 = flag2;
    }

    public SendProgressEvent(int value2, boolean flag, boolean flag2) {
        this.value2 = value2;
        this.flag = flag;
        this.flag2 = flag2;
    }
}
