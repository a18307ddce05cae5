package com.dormetec.Dormetec.event;

/** Event posted on EventBus when a clock is added to (flag 1) or removed from (flag 0) the user's five-screen clocks. */
public class My5LcdAddFlagEvent {
    public int clockId;
    public int addFlag;

    public My5LcdAddFlagEvent(int clockId, int addFlag) {
        this.clockId = clockId;
        this.addFlag = addFlag;
    }

    public int getClockId() {
        return clockId;
    }

    public int getAddFlag() {
        return addFlag;
    }
}
