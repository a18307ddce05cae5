/*
 * Plain holder of an int Token and an int UserId; it does not extend BaseRequestJson, so it
 * carries only these two values.
 */
package com.dormetec.Dormetec.http.request.channel;

public class ChannelGetConfigureRequest {
    private int Token;
    private int UserId;

    public int getToken() {
        return this.Token;
    }

    public int getUserId() {
        return this.UserId;
    }

    public void setToken(int token) {
        this.Token = token;
    }

    public void setUserId(int userId) {
        this.UserId = userId;
    }
}
