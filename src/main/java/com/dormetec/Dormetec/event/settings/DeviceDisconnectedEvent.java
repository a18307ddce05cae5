package com.dormetec.Dormetec.event.settings;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
/** SppService posts it; the pages take it as the BlueArchModeEvent (link gone) they subscribe to. */
public class DeviceDisconnectedEvent extends com.dormetec.Dormetec.event.BlueArchModeEvent {

    public DeviceDisconnectedEvent() {
    }
}
