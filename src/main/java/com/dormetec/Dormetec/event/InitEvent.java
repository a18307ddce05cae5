package com.dormetec.Dormetec.event;

/** Event posted on EventBus when the home activity has set up its views, before the first page shows. */
public class InitEvent {

    public InitEvent() {
    }
}
