package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FmModeEvent {
    public com.dormetec.Dormetec.enums.FmEnum value;

    public FmModeEvent(com.dormetec.Dormetec.enums.FmEnum value) {
        this.value = value;
    }
}
