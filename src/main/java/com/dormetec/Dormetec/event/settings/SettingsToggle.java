package com.dormetec.Dormetec.event.settings;

/**
 * No constructor is declared, so flag stays false until a caller sets it.
 */
public class SettingsToggle {
    public boolean flag;
}
