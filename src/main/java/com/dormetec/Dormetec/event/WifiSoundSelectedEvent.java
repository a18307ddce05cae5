package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class WifiSoundSelectedEvent {
    public byte[] data;
    public int soundType;
    public boolean selectedPosition;
    public String currentTitle;

    public WifiSoundSelectedEvent(boolean selectedPosition, String currentTitle) {
        this.selectedPosition = selectedPosition;
        this.currentTitle = currentTitle;
    }

    public byte[] getData() {
        return data;
    }

    public int getSoundType() {
        return soundType;
    }
}
