/*
 * Wraps one public mutable int value, set by the constructor and open to reassignment.
 */
package com.dormetec.Dormetec.event.settings;

public class SettingsValueHolder {
    public int value;

    public SettingsValueHolder(int value) {
        this.value = value;
    }
}
