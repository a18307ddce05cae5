/*
 * Each clock setting is paired with a boolean changed flag, so one event can carry any mix of
 * luminance, theme, time mode and color updates. A poster fills only the updated ones, and the
 * rest stay false and 0.
 */
package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class ClockThemeEvent {
    /**
     * luminanceChanged and luminance have setters but no getters, so readers take them from the
     * public fields.
     */
    public boolean luminanceChanged;
    public int luminance;
    public boolean themeChanged;
    public boolean themeValue;
    public int themeIndex;
    public boolean timeModeChanged;
    public int timeMode;
    public boolean colorChanged;
    public int color;
    public int timeModeValue;

    public ClockThemeEvent() {
    }

    /**
     * colorChanged and color have getters but no setters, so posters assign the public fields
     * directly.
     */
    public boolean isColorChanged() {
        return colorChanged;
    }

    public int getColor() {
        return color;
    }

    public boolean isThemeChanged() {
        return themeChanged;
    }

    public int getThemeIndex() {
        return themeIndex;
    }

    /**
     * themeValue is a boolean kept apart from the int themeIndex; a poster can set either or both
     * alongside themeChanged.
     */
    public boolean getThemeValue() {
        return themeValue;
    }

    public boolean isTimeModeChanged() {
        return timeModeChanged;
    }

    public int getTimeModeValue() {
        return timeModeValue;
    }

    public void setLuminanceChanged(boolean luminanceChanged) {
        this.luminanceChanged = luminanceChanged;
    }

    public void setLuminance(int luminance) {
        this.luminance = luminance;
    }

    public void setThemeChanged(boolean themeChanged) {
        this.themeChanged = themeChanged;
    }

    public void setThemeValue(boolean themeValue) {
        this.themeValue = themeValue;
    }

    public void setThemeIndex(int themeIndex) {
        this.themeIndex = themeIndex;
    }

    public void setTimeModeChanged(boolean timeModeChanged) {
        this.timeModeChanged = timeModeChanged;
    }

    public void setTimeMode(int timeMode) {
        this.timeMode = timeMode;
    }
}
