/*
 * Request body for a login with Twitter credentials: an int IsAndroid value plus the user id,
 * token, secret and display name, each under its own capitalised JSON key.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TwitterLoginRequest extends BaseRequestJson {
    /**
     * IsAndroid is an int, not a boolean, so it is carried as a JSON number; left unset it is 0.
     */
    @JSONField(name = "IsAndroid")
    private int isAndroid;
    @JSONField(name = "TwitterUserId")
    private String twitterUserId;
    /**
     * Token and secret are kept as plain strings and carried as set; neither is checked here.
     */
    @JSONField(name = "TwitterToken")
    private String twitterToken;
    @JSONField(name = "TwitterSecret")
    private String twitterSecret;
    @JSONField(name = "TwitterName")
    private String twitterName;

    public int getIsAndroid() {
        return isAndroid;
    }

    public String getTwitterUserId() {
        return twitterUserId;
    }

    public String getTwitterToken() {
        return twitterToken;
    }

    public String getTwitterSecret() {
        return twitterSecret;
    }

    public String getTwitterName() {
        return twitterName;
    }

    public void setIsAndroid(int isAndroid) {
        this.isAndroid = isAndroid;
    }

    public void setTwitterUserId(String twitterUserId) {
        this.twitterUserId = twitterUserId;
    }

    public void setTwitterToken(String twitterToken) {
        this.twitterToken = twitterToken;
    }

    public void setTwitterSecret(String twitterSecret) {
        this.twitterSecret = twitterSecret;
    }

    public void setTwitterName(String twitterName) {
        this.twitterName = twitterName;
    }
}
