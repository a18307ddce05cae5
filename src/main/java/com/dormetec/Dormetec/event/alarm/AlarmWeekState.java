/*
 * Holds the same six values as AlarmRepeatState, start hour and minute, end hour and minute, a
 * repeat mask and an enabled flag, fixed at construction.
 */
package com.dormetec.Dormetec.event.alarm;

public class AlarmWeekState {
    private int endHour;
    private int endMinute;
    private boolean isOpen;
    private int repeatMask;
    private int startHour;
    private int startMinute;

    /**
     * Takes repeatMask before isOpen, the reverse of AlarmRepeatState; for example new
     * AlarmWeekState(7, 30, 8, 0, 5, true) gives start 7:30, end 8:00, mask 5, enabled.
     */
    public AlarmWeekState(int startHour, int startMinute, int endHour, int endMinute, int repeatMask, boolean isOpen) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.repeatMask = repeatMask;
        this.isOpen = isOpen;
    }

    public int getRepeatMask() {
        return this.repeatMask;
    }

    public int getStartHour() {
        return this.startHour;
    }

    public int getStartMinute() {
        return this.startMinute;
    }

    public int getEndMinute() {
        return this.endMinute;
    }

    public int getEndHour() {
        return this.endHour;
    }

    /**
     * Returns the isOpen constructor argument under the isEnabled name.
     */
    public boolean isEnabled() {
        return this.isOpen;
    }
}
