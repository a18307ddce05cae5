/*
 * Request body for an email sign-up with address, password, nickname and birthday under the JSON
 * keys Email, Password, Nickname and Birthday.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserRegisterRequest extends BaseRequestJson {
    @JSONField(name = "Email")
    private String email;
    @JSONField(name = "Password")
    private String password;
    @JSONField(name = "Nickname")
    private String nickname;
    /**
     * Birthday is a string, not a date type, so the caller decides its format; the key Nickname
     * matches PhoneRegisterRequest, not the NickName of SetUserInfoRequest.
     */
    @JSONField(name = "Birthday")
    private String birthday;

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
