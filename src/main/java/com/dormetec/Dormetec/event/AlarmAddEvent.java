package com.dormetec.Dormetec.event;

import java.util.List;

/** Event posted on EventBus: the custom alarm picture (trigger mode, name, frame speed, sound mode, frames) for the alarm editor. */
public class AlarmAddEvent {
    public int triggerMode;
    public String picName;
    public int sleepId;
    public int mode;
    public List<byte[]> picData;

    public AlarmAddEvent(int triggerMode, String picName, int sleepId, int mode, List<byte[]> picData) {
        this.triggerMode = triggerMode;
        this.picName = picName;
        this.sleepId = sleepId;
        this.mode = mode;
        this.picData = picData;
    }

    public int getSleepId() {
        return sleepId;
    }

    public List<byte[]> getPicData() {
        return picData;
    }

    public String getPicName() {
        return picName;
    }

    public int getMode() {
        return mode;
    }
}
