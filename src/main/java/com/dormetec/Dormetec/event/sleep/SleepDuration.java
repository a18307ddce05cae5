/*
 * Wraps one int duration set at construction; the code gives it no unit or range.
 */
package com.dormetec.Dormetec.event.sleep;

public class SleepDuration {
    private int duration;

    public SleepDuration(int mDuration) {
        this.duration = mDuration;
    }

    public int getDuration() {
        return this.duration;
    }
}
