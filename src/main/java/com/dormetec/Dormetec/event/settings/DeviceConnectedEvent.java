package com.dormetec.Dormetec.event.settings;

/** Event posted on EventBus; a plain holder of what its posters set and its subscribers read. */
/** SppService posts it; the pages take it as the BlueConnectEvent they subscribe to. */
public class DeviceConnectedEvent extends BlueConnectEvent {

    public DeviceConnectedEvent() {
    }
}
