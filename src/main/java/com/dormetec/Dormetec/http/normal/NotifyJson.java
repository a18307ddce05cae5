/*
 * Holds a command, a device id, an event and a time stamp as plain values with getters and
 * setters.
 */
package com.dormetec.Dormetec.http.normal;

public class NotifyJson {
    /**
     * The fields are capitalized, but the accessors follow JavaBeans naming, so the bean
     * properties they form are command, deviceId, event and timeStamp.
     */
    private String Command;
    private long DeviceId;
    private String Event;
    private long TimeStamp;

    public String getCommand() {
        return this.Command;
    }

    public long getDeviceId() {
        return this.DeviceId;
    }

    public String getEvent() {
        return this.Event;
    }

    public long getTimeStamp() {
        return this.TimeStamp;
    }

    public void setCommand(String command) {
        this.Command = command;
    }

    public void setDeviceId(long deviceId) {
        this.DeviceId = deviceId;
    }

    public void setEvent(String event) {
        this.Event = event;
    }

    public void setTimeStamp(long timeStamp) {
        this.TimeStamp = timeStamp;
    }
}
