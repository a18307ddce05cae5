package com.dormetec.Dormetec.event.cloud;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class MallExchangeEvent {

    public MallExchangeEvent() {
    }
}
