/*
 * Wraps one public mutable boolean; its false initializer is always replaced by the constructor
 * argument.
 */
package com.dormetec.Dormetec.event.settings;

public class SettingsFlagHolder {
    public boolean enabled = false;

    public SettingsFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
