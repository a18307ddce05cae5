/*
 * Request body updating three profile strings under the JSON keys NickName, Birthday and Sex.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SetUserInfoRequest extends BaseRequestJson {
    /**
     * The key here is NickName with a capital second N, whereas PhoneRegisterRequest and
     * UserRegisterRequest use Nickname; birthday and sex are plain strings in whatever format the
     * caller chooses.
     */
    @JSONField(name = "NickName")
    private String nickName;
    @JSONField(name = "Birthday")
    private String birthday;
    @JSONField(name = "Sex")
    private String sex;

    public String getNickName() {
        return nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
