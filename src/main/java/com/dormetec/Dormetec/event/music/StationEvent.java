/*
 * Carries one StationBean reference, stored as passed in a public field.
 */
package com.dormetec.Dormetec.event.music;

import com.dormetec.Dormetec.bean.radio.StationBean;

public class StationEvent {

    public StationBean station;

    public StationEvent(StationBean station) {
        this.station = station;
    }
}
