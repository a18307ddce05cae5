/*
 * Wraps one public mutable int; its zero initializer is always replaced by the constructor
 * argument.
 */
package com.dormetec.Dormetec.event.settings;

public class SettingsLevelHolder {
    public int level = 0;

    public SettingsLevelHolder(int level) {
        this.level = level;
    }
}
