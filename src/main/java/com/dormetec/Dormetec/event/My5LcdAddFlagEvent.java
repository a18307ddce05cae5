package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class My5LcdAddFlagEvent {
    public int type;
    public int clockId;
    public Object addFlag;
    public int flag;

    public My5LcdAddFlagEvent(int type, int clockId) {
        this.type = type;
        this.clockId = clockId;
    }

    public int getType() {
        return type;
    }

    public int getClockId() {
        return clockId;
    }

    public Object getAddFlag() {
        return addFlag;
    }

    public int getFlag() {
        return flag;
    }
}
