package com.dormetec.Dormetec.event;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
public class SettingVolumeStateEvent {
    public boolean enabled;
    public boolean open;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isOpen() {
        return open;
    }
}
