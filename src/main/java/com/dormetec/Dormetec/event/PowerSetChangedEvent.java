package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.view.fragment.power.info.PowerSetInfo;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class PowerSetChangedEvent {
    public PowerSetInfo info;

    public PowerSetChangedEvent(PowerSetInfo info) {
        this.info = info;
    }
}
