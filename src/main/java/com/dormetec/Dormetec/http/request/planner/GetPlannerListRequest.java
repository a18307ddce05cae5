/*
 * Holds a device ID, a token and a user ID as plain ints for a planner list query.
 */
package com.dormetec.Dormetec.http.request.planner;

public class GetPlannerListRequest {
    private int DeviceID;
    private int Token;
    private int UserId;

    public int getDeviceID() {
        return DeviceID;
    }

    public int getToken() {
        return Token;
    }

    public int getUserId() {
        return UserId;
    }

    public void setDeviceID(int DeviceID) {
        this.DeviceID = DeviceID;
    }

    public void setToken(int Token) {
        this.Token = Token;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }
}
