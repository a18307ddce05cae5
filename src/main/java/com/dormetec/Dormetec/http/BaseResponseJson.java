/*
 * Common fields of every parsed reply, filled in by fastjson.
 */
package com.dormetec.Dormetec.http;

/**
 * response 基类
 */
public class BaseResponseJson {
    private String Command;
    private String DeviceId;
    private int ReturnCode;
    private String ReturnMessage;

    public String getCommand() {
        return Command;
    }

    /**
     * postManyTimes compares it with the selected device id for commands checked against the
     * device id.
     */
    public String getDeviceId() {
        return DeviceId;
    }

    /**
     * Compared with HTTP_CODE values: BaseJson watches for the token-mismatch code, and
     * postRxCache keeps only HTTP_SUCCESS replies.
     */
    public int getReturnCode() {
        return ReturnCode;
    }

    public String getReturnMessage() {
        return ReturnMessage;
    }

    public void setCommand(String command) {
        Command = command;
    }

    public void setDeviceId(String deviceId) {
        DeviceId = deviceId;
    }

    public void setReturnCode(int returnCode) {
        ReturnCode = returnCode;
    }

    public void setReturnMessage(String returnMessage) {
        ReturnMessage = returnMessage;
    }
}
