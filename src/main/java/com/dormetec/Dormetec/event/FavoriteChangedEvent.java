package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.radio.StationBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class FavoriteChangedEvent {
    public StationBean station;

    public FavoriteChangedEvent(StationBean station) {
        this.station = station;
    }
}
