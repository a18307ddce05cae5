/*
 * Notification body pairing a device id with an int connect flag. It overrides the device-id
 * accessors of NotifyJson so they read and write this class's own DeviceId field.
 */
package com.dormetec.Dormetec.http.request.device;

import com.dormetec.Dormetec.http.NotifyJson;

public class ConnectAppNotify extends NotifyJson
{
    private String DeviceId;
    private int IsConnectApp;

    @Override
    public String getDeviceId() {
        return DeviceId;
    }

    public int getIsConnectApp() {
        return IsConnectApp;
    }

    @Override
    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setIsConnectApp(int isConnectApp) {
        IsConnectApp = isConnectApp;
    }
}
