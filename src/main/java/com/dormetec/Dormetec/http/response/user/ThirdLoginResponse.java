/*
 * Carries a third-party login result: an int Token, the int UserId and a String UserToken. Token
 * and UserToken are different fields with different types, so neither is a copy of the other.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ThirdLoginResponse extends BaseResponseJson {


    /**
     * Token : int
     * UserId : int
     * UserToken : String
     */

    private int Token;
    private int UserId;
    private String UserToken;

    public int getToken() {
        return Token;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setToken(int Token) {
        this.Token = Token;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }
}
