/*
 * Holds one notification as four plain properties: command, device id, event and timestamp. The
 * setters store values unchanged and the getters return them as they are. Nothing is validated;
 * unset strings stay null and an unset TimeStamp stays 0.
 */
package com.dormetec.Dormetec.http;

public class NotifyJson {
    private String Command;
    private String DeviceId;
    private String Event;
    private long TimeStamp;

    public String getCommand() {
        return this.Command;
    }

    public String getDeviceId() {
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

    public void setDeviceId(String deviceId) {
        this.DeviceId = deviceId;
    }

    public void setEvent(String event) {
        this.Event = event;
    }

    public void setTimeStamp(long timeStamp) {
        this.TimeStamp = timeStamp;
    }
}
