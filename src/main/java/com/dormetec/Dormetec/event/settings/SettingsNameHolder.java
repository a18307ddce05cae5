/*
 * Wraps one public mutable string name, which may be null, set by the constructor.
 */
package com.dormetec.Dormetec.event.settings;

public class SettingsNameHolder {
    public String name;

    public SettingsNameHolder(String name) {
        this.name = name;
    }
}
