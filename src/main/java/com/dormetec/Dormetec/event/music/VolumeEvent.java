/*
 * Carries a single integer volume value set in the constructor.
 */
package com.dormetec.Dormetec.event.music;

public class VolumeEvent {
    public int volume;

    public VolumeEvent(int volume) {
        this.volume = volume;
    }

}
