package com.dormetec.Dormetec.d.settings;

/**
 * Public mutable name, stored as given, null included.
 */
public class SettingsNameHolder {
    public String name;

    public SettingsNameHolder(String name) {
        this.name = name;
    }
}
