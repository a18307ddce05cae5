package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class StationPlayedEvent {
    public com.dormetec.Dormetec.bean.radio.StationBean station;
}
