/*
 * Reply body with an int Token and UserId; both fields are package-private, so same-package code
 * can bypass the accessors, and unset values read 0.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class UserNewGuestResponse extends BaseResponseJson{

    /**
     * Token :
     * UserId :
     */

    int Token;
    int UserId;

    public int getToken() {
        return Token;
    }

    public void setToken(int Token) {
        this.Token = Token;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }
}
