/*
 * Holds the AccessKeyId, AccessKeySecret and SecurityToken strings as one plain object. Unlike the
 * other response classes here it does not extend BaseResponseJson, so it carries only these three
 * values.
 */
package com.dormetec.Dormetec.http.response.photoWifi;

public class AliGetSTSResponse {
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;

    public String getAccessKeyId() {
        return this.AccessKeyId;
    }

    public String getAccessKeySecret() {
        return this.AccessKeySecret;
    }

    public String getSecurityToken() {
        return this.SecurityToken;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.AccessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.AccessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.SecurityToken = securityToken;
    }
}
