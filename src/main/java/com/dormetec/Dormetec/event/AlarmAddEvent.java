package com.dormetec.Dormetec.event;

import java.util.List;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class AlarmAddEvent {
    public int sleepId;
    public byte[] picData;
    public String picName;
    public int mode;
    public int value;
    public List<byte[]> data;

    public AlarmAddEvent(int sleepId, String picName, int mode, int value, List<byte[]> data) {
        this.sleepId = sleepId;
        this.picName = picName;
        this.mode = mode;
        this.value = value;
        this.data = data;
    }

    public int getSleepId() {
        return sleepId;
    }

    public byte[] getPicData() {
        return picData;
    }

    public String getPicName() {
        return picName;
    }

    public int getMode() {
        return mode;
    }
}
