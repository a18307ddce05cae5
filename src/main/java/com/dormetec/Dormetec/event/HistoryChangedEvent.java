package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.radio.StationBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class HistoryChangedEvent {
    public StationBean station;

    public HistoryChangedEvent(StationBean station) {
        this.station = station;
    }
}
