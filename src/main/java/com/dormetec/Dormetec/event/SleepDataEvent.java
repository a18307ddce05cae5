package com.dormetec.Dormetec.event;

import com.dormetec.Dormetec.bean.device.SleepBean;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SleepDataEvent {
    public SleepBean sleepBean;
}
