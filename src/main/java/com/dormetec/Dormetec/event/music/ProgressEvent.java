package com.dormetec.Dormetec.event.music;

public class ProgressEvent {

    public ProgressEvent(int progress) {
    }

}
