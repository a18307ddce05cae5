/*
 * Plain holder for a device id and an integer Online value, each with an unchecked getter and
 * setter; both start at zero.
 */
package com.dormetec.Dormetec.http.response;

public class MqttAliveResponse {

    private int DeviceId;
    private int Online;

    public int getDeviceId() {
        return DeviceId;
    }

    public int getOnline() {
        return Online;
    }

    public void setDeviceId(int deviceId) {
        DeviceId = deviceId;
    }

    public void setOnline(int online) {
        Online = online;
    }
}
