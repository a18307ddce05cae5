package com.dormetec.Dormetec.event;

/** Event posted on EventBus: the sound chosen for a Wi-Fi alarm (sound type and its music info or record file id). */
public class WifiSoundSelectedEvent {
    public int soundType;
    public String data;

    public WifiSoundSelectedEvent(int soundType, String data) {
        this.soundType = soundType;
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public int getSoundType() {
        return soundType;
    }
}
