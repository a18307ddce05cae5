package com.dormetec.Dormetec.event.device;

import com.dormetec.Dormetec.bluetooth.update.HotUpdateHandle;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class HotStatusEvent {
    public HotUpdateHandle.HotStatusEnum status;
    public int value;

    public HotStatusEvent(HotUpdateHandle.HotStatusEnum status) {
        this.status = status;
    }

    public HotStatusEvent(int value) {
        this.value = value;
    }
}
