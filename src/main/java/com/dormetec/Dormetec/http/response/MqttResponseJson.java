/*
 * Holds a command string with a device id and a user id, and unlike its neighbours it does not
 * extend BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response;

public class MqttResponseJson {
    private String Command;
    /**
     * Boxed Long, so getDeviceId returns null when unset, while the int UserId defaults to 0.
     */
    private Long DeviceId;
    private int UserId;

    public String getCommand() {
        return Command;
    }

    public Long getDeviceId() {
        return DeviceId;
    }

    public int getUserId() {
        return UserId;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public void setDeviceId(Long deviceId) {
        DeviceId = deviceId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }
}
