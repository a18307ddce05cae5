/*
 * Carries a login result: the int Token, the int UserId and the string UserToken, along with
 * account and area flags, region data and the user's and buddy's profile fields. Compared with the
 * user-info variant it has no Email, TestFlag, TimeStamp, ThirdBindType, BackgroundId or gallery
 * fields, so there is nowhere here to keep those values. No field has an initial value, so strings
 * read null, numbers 0 and booleans false until set.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class UserLoginResponseJson extends BaseResponseJson {


    /**
     * Birthday : String
     * BuddyEmail : String
     * BuddyFlag : int
     * BuddyHeadId : String
     * BuddyNickname : String
     * BuddyRename : String
     * BuddyUserId : int
     * BuddyUserSign""
     * String
     * AreaFlag
     * int
     * CountryISOCode
     * String
     * HeadId
     * String
     * ManagerFlag
     * boolean
     * Nickname
     * String
     * RegionId
     * int
     * Sex
     * String
     * Token
     * int
     * UserId
     * int
     * UserSign
     * String
     * UserToken
     * String
     * UserType
     * int
     * VendorFlag
     * boolean
     */

    private int AreaFlag;
    private String Birthday;
    private String BuddyEmail;
    /**
     * BuddyFlag is an int flag; 0 is both the default and what an absent value leaves behind.
     */
    private int BuddyFlag;
    private String BuddyHeadId;
    private String BuddyNickname;
    /**
     * BuddyRename and BuddyNickname are kept side by side, and no fallback from one to the other
     * happens here.
     */
    private String BuddyRename;
    private int BuddyUserId;
    private String BuddyUserSign;
    /**
     * CountryISOCode and RegionId are independent, and nothing checks that they describe the same
     * place.
     */
    private String CountryISOCode;
    private String HeadId;
    /**
     * ManagerFlag is read through isManagerFlag, and there is no test-account override here like
     * the one in GetUserInfoResponse.getTestFlag.
     */
    private boolean ManagerFlag;
    private String Nickname;
    private int RegionId;
    private String Sex;
    /**
     * Token is an int and UserToken is a String; they are separate values, and neither is built
     * from the other.
     */
    private int Token;
    /**
     * A UserId of 0 is both the default and what an unset id reads as.
     */
    private int UserId;
    private String UserSign;
    private String UserToken;
    /**
     * UserType is a plain int code with no range check.
     */
    private int UserType;
    /**
     * VendorFlag defaults to false until set.
     */
    private boolean VendorFlag;

    public int getAreaFlag() {
        return AreaFlag;
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getBuddyEmail() {
        return BuddyEmail;
    }

    public int getBuddyFlag() {
        return BuddyFlag;
    }

    public String getBuddyHeadId() {
        return BuddyHeadId;
    }

    public String getBuddyNickname() {
        return BuddyNickname;
    }

    public String getBuddyRename() {
        return BuddyRename;
    }

    public int getBuddyUserId() {
        return BuddyUserId;
    }

    public String getBuddyUserSign() {
        return BuddyUserSign;
    }

    public String getCountryISOCode() {
        return CountryISOCode;
    }

    public String getHeadId() {
        return HeadId;
    }

    public String getNickname() {
        return Nickname;
    }

    public int getRegionId() {
        return RegionId;
    }

    public String getSex() {
        return Sex;
    }

    public int getToken() {
        return Token;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserSign() {
        return UserSign;
    }

    /**
     * Returns null until setUserToken runs, because the field has no initial value.
     */
    public String getUserToken() {
        return UserToken;
    }

    public int getUserType() {
        return UserType;
    }

    public boolean isManagerFlag() {
        return ManagerFlag;
    }

    public boolean isVendorFlag() {
        return VendorFlag;
    }

    public void setAreaFlag(int AreaFlag) {
        this.AreaFlag = AreaFlag;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public void setBuddyEmail(String BuddyEmail) {
        this.BuddyEmail = BuddyEmail;
    }

    public void setBuddyFlag(int BuddyFlag) {
        this.BuddyFlag = BuddyFlag;
    }

    public void setBuddyHeadId(String BuddyHeadId) {
        this.BuddyHeadId = BuddyHeadId;
    }

    public void setBuddyNickname(String BuddyNickname) {
        this.BuddyNickname = BuddyNickname;
    }

    public void setBuddyRename(String BuddyRename) {
        this.BuddyRename = BuddyRename;
    }

    public void setBuddyUserId(int BuddyUserId) {
        this.BuddyUserId = BuddyUserId;
    }

    public void setBuddyUserSign(String BuddyUserSign) {
        this.BuddyUserSign = BuddyUserSign;
    }

    public void setCountryISOCode(String CountryISOCode) {
        this.CountryISOCode = CountryISOCode;
    }

    public void setHeadId(String HeadId) {
        this.HeadId = HeadId;
    }

    public void setManagerFlag(boolean ManagerFlag) {
        this.ManagerFlag = ManagerFlag;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public void setRegionId(int RegionId) {
        this.RegionId = RegionId;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    public void setToken(int Token) {
        this.Token = Token;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public void setUserSign(String UserSign) {
        this.UserSign = UserSign;
    }

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public void setVendorFlag(boolean VendorFlag) {
        this.VendorFlag = VendorFlag;
    }
}
