package com.dormetec.Dormetec.event.music;

public class VolumeEvent {
    public VolumeEvent(int volume) {
    }

}
