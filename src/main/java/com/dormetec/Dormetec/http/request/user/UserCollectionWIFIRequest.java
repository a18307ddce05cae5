/*
 * Carries a Wi-Fi network's MAC, password and SSID as plain strings under the keys WiFiMac,
 * WiFiPassword and WiFiSSID.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserCollectionWIFIRequest extends BaseRequestJson {

    @JSONField(name = "WiFiMac")
    private String wiFiMac;

    /**
     * Stored and returned exactly as set, with no change made in this class.
     */
    @JSONField(name = "WiFiPassword")
    private String wiFiPassword;

    /**
     * The key uses a capital SSID while the field is wiFiSSID; the annotation alone decides the
     * key.
     */
    @JSONField(name = "WiFiSSID")
    private String wiFiSSID;

    public String getWiFiMac() {
        return wiFiMac;
    }

    public String getWiFiPassword() {
        return wiFiPassword;
    }

    public String getWiFiSSID() {
        return wiFiSSID;
    }

    public void setWiFiMac(String wiFiMac) {
        this.wiFiMac = wiFiMac;
    }

    public void setWiFiPassword(String wiFiPassword) {
        this.wiFiPassword = wiFiPassword;
    }

    public void setWiFiSSID(String wiFiSSID) {
        this.wiFiSSID = wiFiSSID;
    }
}
