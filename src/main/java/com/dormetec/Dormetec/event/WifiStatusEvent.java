package com.dormetec.Dormetec.event;

/** Wi-Fi setup progress that the setup model posts (5 bound, 90-93 device steps). */
public class WifiStatusEvent {
    public int status;

    public WifiStatusEvent(int status) {
        this.status = status;
    }
}
