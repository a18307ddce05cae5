/*
 * Wraps one public mutable int index, set by the constructor and open to reassignment.
 */
package com.dormetec.Dormetec.event.settings;

public class SettingsIndexHolder {
    public int index;

    public SettingsIndexHolder(int index) {
        this.index = index;
    }
}
