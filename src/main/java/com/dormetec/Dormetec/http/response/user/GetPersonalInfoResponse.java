/*
 * Reply body with one user's personal-info values, extending BaseResponseJson. Most values are
 * Strings, including latitude and longitude, while the Android flag, app version, Wi-Fi version
 * and product flag are ints. Every getter returns its field as stored and every setter writes it
 * as given, with no parsing or validation. Field names copy the sample's capitalized keys.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetPersonalInfoResponse extends BaseResponseJson {

    /**
     * HeadId : Cat6
     * NickName :
     * Phone : null
     * Email :
     * Latitude :
     * Longitude :
     * CountryISOCode : CN
     * BackgroundId : 1
     * UserSign : long_6_0.5s-short_4_1s-long_3_0.5s-short_5_1s
     * WiFiSSID : null
     * WiFiPassword : null
     * IpAddress : null
     * IsAndroid : 0
     * AppVersion : 100
     * AppSysVersion : null
     * AppPhoneType : null
     * WiFIVersion : 0
     * BlueProductFlag : 0
     */

    private String HeadId;
    private String NickName;
    /**
     * Phone, WiFiSSID, WiFiPassword, IpAddress, AppSysVersion and AppPhoneType show null in the
     * sample; as object fields they stay null until a value is set, so callers must allow for
     * null.
     */
    private String Phone;
    private String Email;
    /**
     * Coordinates are kept as Strings, so any numeric use needs parsing by the caller, and an
     * empty string as in the sample is possible.
     */
    private String Latitude;
    private String Longitude;
    private String CountryISOCode;
    private String BackgroundId;
    private String UserSign;
    private String WiFiSSID;
    private String WiFiPassword;
    private String IpAddress;
    /**
     * IsAndroid is an int flag rather than a boolean, so its getter is getIsAndroid, not an
     * is-prefixed form.
     */
    private int IsAndroid;
    /**
     * AppVersion is a plain int such as 100 in the sample; no splitting into version parts happens
     * here.
     */
    private int AppVersion;
    private String AppSysVersion;
    private String AppPhoneType;
    private int WiFIVersion;
    /**
     * BlueProductFlag holds the flag value itself; GetPersonalInfoCntResponse carries a separate
     * count under BlueProductFlagCnt.
     */
    private int BlueProductFlag;

    public String getHeadId() {
        return HeadId;
    }

    public void setHeadId(String HeadId) {
        this.HeadId = HeadId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getCountryISOCode() {
        return CountryISOCode;
    }

    public void setCountryISOCode(String CountryISOCode) {
        this.CountryISOCode = CountryISOCode;
    }

    public String getBackgroundId() {
        return BackgroundId;
    }

    public void setBackgroundId(String BackgroundId) {
        this.BackgroundId = BackgroundId;
    }

    public String getUserSign() {
        return UserSign;
    }

    public void setUserSign(String UserSign) {
        this.UserSign = UserSign;
    }

    public String getWiFiSSID() {
        return WiFiSSID;
    }

    public void setWiFiSSID(String WiFiSSID) {
        this.WiFiSSID = WiFiSSID;
    }

    public String getWiFiPassword() {
        return WiFiPassword;
    }

    public void setWiFiPassword(String WiFiPassword) {
        this.WiFiPassword = WiFiPassword;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String IpAddress) {
        this.IpAddress = IpAddress;
    }

    public int getIsAndroid() {
        return IsAndroid;
    }

    public void setIsAndroid(int IsAndroid) {
        this.IsAndroid = IsAndroid;
    }

    public int getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(int AppVersion) {
        this.AppVersion = AppVersion;
    }

    public String getAppSysVersion() {
        return AppSysVersion;
    }

    public void setAppSysVersion(String AppSysVersion) {
        this.AppSysVersion = AppSysVersion;
    }

    public String getAppPhoneType() {
        return AppPhoneType;
    }

    public void setAppPhoneType(String AppPhoneType) {
        this.AppPhoneType = AppPhoneType;
    }

    public int getWiFIVersion() {
        return WiFIVersion;
    }

    public void setWiFIVersion(int WiFIVersion) {
        this.WiFIVersion = WiFIVersion;
    }

    public int getBlueProductFlag() {
        return BlueProductFlag;
    }

    public void setBlueProductFlag(int BlueProductFlag) {
        this.BlueProductFlag = BlueProductFlag;
    }
}
