/*
 * Base of request bodies: Command belongs to each request, while DeviceId, Token and UserId are
 * static, set through the static setters and reported by the getters of every instance.
 * DeviceManager sets the device id whenever the selection changes, so each request built afterward
 * carries the current one.
 */
package com.dormetec.Dormetec.http;

import com.alibaba.fastjson.annotation.JSONField;

public class BaseRequestJson {
    @JSONField(name = "Command")
    private String command;

    /**
     * Shared by all requests; "" or null when no device is selected.
     */
    @JSONField(name = "DeviceId")
    private static String deviceId;

    @JSONField(name = "Token")
    private static int token;
    @JSONField(name = "UserId")
    private static int userId;

    /** Sends a device-and-server command to the server even when the device is online; not sent. */
    @JSONField(serialize = false, deserialize = false)
    private boolean forcePostServer;

    public static void setDeviceId(String deviceId) {
        BaseRequestJson.deviceId = deviceId;
    }

    public static void setToken(int token) {
        BaseRequestJson.token = token;
    }

    public static void setUserId(int userId) {
        BaseRequestJson.userId = userId;
    }

    /**
     * Static read of the shared user id, for callers that have no request object.
     */
    public static int staticGetUserId() {
        return userId;
    }

    public String getCommand() {
        return command;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getToken() {
        return token;
    }


    public int getUserId() {
        return userId;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public boolean isForcePostServer() {
        return forcePostServer;
    }

    public void setForcePostServer(boolean forcePostServer) {
        this.forcePostServer = forcePostServer;
    }

}
