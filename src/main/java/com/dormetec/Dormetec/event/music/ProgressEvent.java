/*
 * Carries a single integer progress value set in the constructor.
 */
package com.dormetec.Dormetec.event.music;

public class ProgressEvent {

    public int progress;

    public ProgressEvent(int progress) {
        this.progress = progress;
    }

}
