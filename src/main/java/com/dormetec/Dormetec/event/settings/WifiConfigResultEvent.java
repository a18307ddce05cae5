package com.dormetec.Dormetec.event.settings;

/**
 * Result of the Wi-Fi setup; a true flag makes WifiConfigFragment show the success dialog. No
 * constructor is declared, so flag stays false until a caller sets it.
 */
public class WifiConfigResultEvent {
    public boolean flag;
}
