/*
 * Holds one StationBean in a public field; it has the same shape as StationEvent but is a distinct
 * type.
 */
package com.dormetec.Dormetec.event.music;

import com.dormetec.Dormetec.bean.radio.StationBean;

public class StationSelectedEvent {

    public StationBean station;

    public StationSelectedEvent(StationBean station) {
        this.station = station;
    }
}
