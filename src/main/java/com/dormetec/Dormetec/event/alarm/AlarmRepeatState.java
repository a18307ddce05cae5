/*
 * Holds a start time and an end time, each as a separate hour and minute int, plus an enabled flag
 * and an int repeat mask, all fixed at construction with no setters.
 */
package com.dormetec.Dormetec.event.alarm;

public class AlarmRepeatState {
    private int endHour;
    private int endMinute;
    private boolean isOpen;
    private int repeatMask;
    private int startHour;
    private int startMinute;

    /**
     * Takes isOpen before repeatMask, the reverse of AlarmWeekState's order; for example new
     * AlarmRepeatState(7, 30, 8, 0, true, 5) gives start 7:30, end 8:00, enabled, mask 5, and no
     * field is range-checked.
     */
    public AlarmRepeatState(int startHour, int startMinute, int endHour, int endMinute, boolean isOpen, int repeatMask) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.isOpen = isOpen;
        this.repeatMask = repeatMask;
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
