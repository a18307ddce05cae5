/*
 * Reply body extending BaseResponseJson with one UserInfo String, kept whole and never parsed
 * here.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ManagerGetUserInfoResponse extends BaseResponseJson {

    private String UserInfo;

    public String getUserInfo() {
        return UserInfo;
    }

    public void setUserInfo(String UserInfo) {
        this.UserInfo = UserInfo;
    }

}
