/*
 * Carries one response that mixes login data, meaning the int Token and the string UserToken, with
 * a full user and buddy profile. It also holds account and area flags, region and country code, a
 * timestamp, the third-party binding type, a background id and two gallery match fields. It is
 * storage only, with one getter and one setter per field, and nothing is derived. Only
 * galleryMatchName and BackgroundId default to the empty string; every other String reads null and
 * every number reads 0 until set.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class UserLoginGetUserInfoJson extends BaseResponseJson {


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
     * Email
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
     * TestFlag
     * int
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
    private String galleryMatchName = "";
    /**
     * galleryHadMatch is an int rather than a boolean, so callers compare it with a value; 0 is
     * both the default and the reading when it is unset.
     */
    private int galleryHadMatch;
    /**
     * AreaFlag is an int flag kept apart from RegionId and CountryISOCode, and the class does not
     * derive any one of them from the others.
     */
    private int AreaFlag;
    private String Birthday;
    private String BuddyEmail;
    private int BuddyFlag;
    private String BuddyHeadId;
    private String BuddyNickname;
    private String BuddyRename;
    private int BuddyUserId;
    private String BuddyUserSign;
    /**
     * CountryISOCode is stored as given, with no check that it is a valid ISO country code or that
     * it matches RegionId.
     */
    private String CountryISOCode;
    private String Email;
    private String HeadId;
    private boolean ManagerFlag;
    private String Nickname;
    private int RegionId;
    private String Sex;
    /**
     * TimeStamp is a long, so millisecond values fit without overflow, but no unit is enforced.
     */
    private long TimeStamp;
    /**
     * Unlike GetUserInfoResponse, getTestFlag here returns the stored value even when ManagerFlag
     * is true.
     */
    private int TestFlag;
    /**
     * Token is an int and UserToken is a String; both are kept, and neither is derived from the
     * other.
     */
    private int Token;
    private int UserId;
    private String UserSign;
    private String UserToken;
    /**
     * UserType is a bare int with no check against GetUserInfoResponse's TYPE_ codes.
     */
    private int UserType;
    private boolean VendorFlag;
    /**
     * ThirdBindType is a bare int that can be compared with
     * GetUserInfoResponse.ThirdBindTypeEnum.getValue(), for example 1 for ThirdBindEmail, but no
     * range check applies here.
     */
    private int ThirdBindType;
    /**
     * BackgroundId starts as the empty string, so getBackgroundId returns "" rather than null
     * unless a setter passes null.
     */
    private String BackgroundId = "";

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

    public String getEmail() {
        return Email;
    }

    public int getGalleryHadMatch() {
        return galleryHadMatch;
    }

    /**
     * On a fresh instance this returns "" because of the field default, not null.
     */
    public String getGalleryMatchName() {
        return galleryMatchName;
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

    public int getTestFlag() {
        return TestFlag;
    }

    public long getTimeStamp() {
        return TimeStamp;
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

    public String getUserToken() {
        return UserToken;
    }

    public int getUserType() {
        return UserType;
    }

    /**
     * ManagerFlag and VendorFlag use the is prefix, and both read false until set.
     */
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

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public void setGalleryHadMatch(int galleryHadMatch) {
        this.galleryHadMatch = galleryHadMatch;
    }

    public void setGalleryMatchName(String galleryMatchName) {
        this.galleryMatchName = galleryMatchName;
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

    public void setTestFlag(int TestFlag) {
        this.TestFlag = TestFlag;
    }

    public void setTimeStamp(long TimeStamp) {
        this.TimeStamp = TimeStamp;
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

    public int getThirdBindType() {
        return ThirdBindType;
    }

    public void setThirdBindType(int ThirdBindType) {
        this.ThirdBindType = ThirdBindType;
    }

    public String getBackgroundId() {
        return BackgroundId;
    }

    public void setBackgroundId(String BackgroundId) {
        this.BackgroundId = BackgroundId;
    }
}
