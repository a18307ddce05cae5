/*
 * Carries an access token, an Android flag and an opendid value for a login call.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class QQLoginRequest extends BaseRequestJson {
    private String access_token;
    @JSONField(name = "IsAndroid")
    private int isAndroid;
    private String opendid;

    public String getAccess_token() {
        return this.access_token;
    }

    public int getIsAndroid() {
        return this.isAndroid;
    }

    public String getOpendid() {
        return this.opendid;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setIsAndroid(int isAndroid) {
        this.isAndroid = isAndroid;
    }

    public void setOpendid(String opendid) {
        this.opendid = opendid;
    }
}
