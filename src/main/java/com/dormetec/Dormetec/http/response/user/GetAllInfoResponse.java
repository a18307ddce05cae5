/*
 * Data holder for a full user profile reply: it extends BaseResponseJson with the account's own
 * settings, a parallel block of Buddy-prefixed values, a test flag, a third-party bind type and
 * two gallery-match fields. Each value sits in its own field behind a getter and setter that store
 * and return it unchanged, with no parsing, validation or cross-field checks. Field names copy the
 * capitalized keys from the sample block rather than Java naming style.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetAllInfoResponse extends BaseResponseJson{

    /**
     * AreaFlag : 1
     * RegionId : 0
     * BackgroundId : 2
     * CountryISOCode : CN
     * ManagerFlag : false
     * HeadId : Cat_6
     * DeviceFlag : 0
     * Sex : SELECT_BOY
     * Birthday : 1111-11-11
     * Token :
     * UserToken :
     * UserSign : long_6_0.5s-short_4_1s-long_3_0.5s-short_5_1s
     * UserId :
     * Nickname :
     * VendorFlag : false
     * UserType : 1
     * Email :
     * TimeStamp :
     * BuddyUserId : 0
     * BuddyNickname :
     * BuddyEmail :
     * BuddyUserSign :
     * BuddyHeadId :
     * BuddyFlag : 0
     * BuddyRename :
     * TestFlag : 0
     */

    private int AreaFlag;
    private int RegionId;
    private String CountryISOCode;
    private boolean ManagerFlag;
    private String HeadId;
    private int DeviceFlag;
    private String Sex;
    private String Birthday;
    /**
     * Token is an int while UserToken below is a String, so the two are separate values; an int
     * field left unset reads as 0, although the sample shows it empty.
     */
    private int Token;
    private String UserToken;
    private String UserSign;
    private int UserId;
    private String Nickname;
    private boolean VendorFlag;
    private int UserType;
    private String Email;
    /**
     * TimeStamp is a long, so it can hold values beyond the int range used by the other numeric
     * fields.
     */
    private long TimeStamp;
    /**
     * The Buddy-prefixed fields from here down to BuddyRename form a second set of id, nickname,
     * email, sign, head and flag values, each stored independently of the user's own fields.
     */
    private int BuddyUserId;
    private String BuddyNickname;
    private String BuddyEmail;
    private String BuddyUserSign;
    private String BuddyHeadId;
    private int BuddyFlag;
    private String BuddyRename;
    private int TestFlag;
    /**
     * Unlike the other fields this one is public and is not in the sample block, so callers can
     * set it directly without going through setThirdBindType.
     */
    public int ThirdBindType;
    /**
     * BackgroundId is kept as a String even though the sample shows a bare number.
     */
    private String BackgroundId;

    //IDIYWAYGallery是否有匹配
    private int galleryHadMatch;

    /**
     * Starting at the empty string means getGalleryMatchName returns "" rather than null when no
     * value was ever set, unlike the other String fields here.
     */
    private String galleryMatchName = "";

    public int getAreaFlag() {
        return AreaFlag;
    }

    public void setAreaFlag(int AreaFlag) {
        this.AreaFlag = AreaFlag;
    }

    public int getRegionId() {
        return RegionId;
    }

    public void setRegionId(int RegionId) {
        this.RegionId = RegionId;
    }

    public String getBackgroundId() {
        return BackgroundId;
    }

    public void setBackgroundId(String BackgroundId) {
        this.BackgroundId = BackgroundId;
    }

    public String getCountryISOCode() {
        return CountryISOCode;
    }

    public void setCountryISOCode(String CountryISOCode) {
        this.CountryISOCode = CountryISOCode;
    }

    /**
     * Boolean fields use the is-prefixed getter form, as isVendorFlag does too.
     */
    public boolean isManagerFlag() {
        return ManagerFlag;
    }

    public void setManagerFlag(boolean ManagerFlag) {
        this.ManagerFlag = ManagerFlag;
    }

    public String getHeadId() {
        return HeadId;
    }

    public void setHeadId(String HeadId) {
        this.HeadId = HeadId;
    }

    public int getDeviceFlag() {
        return DeviceFlag;
    }

    public void setDeviceFlag(int DeviceFlag) {
        this.DeviceFlag = DeviceFlag;
    }

    public String getSex() {
        return Sex;
    }

    public void setSex(String Sex) {
        this.Sex = Sex;
    }

    /**
     * Birthday is returned exactly as stored; no date parsing or format check happens here.
     */
    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public int getToken() {
        return Token;
    }

    public void setToken(int Token) {
        this.Token = Token;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }

    /**
     * The sign is held as one raw string; nothing here splits or checks its hyphen-separated
     * parts.
     */
    public String getUserSign() {
        return UserSign;
    }

    public void setUserSign(String UserSign) {
        this.UserSign = UserSign;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public boolean isVendorFlag() {
        return VendorFlag;
    }

    public void setVendorFlag(boolean VendorFlag) {
        this.VendorFlag = VendorFlag;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public long getTimeStamp() {
        return TimeStamp;
    }

    public void setTimeStamp(long TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public int getBuddyUserId() {
        return BuddyUserId;
    }

    public void setBuddyUserId(int BuddyUserId) {
        this.BuddyUserId = BuddyUserId;
    }

    public String getBuddyNickname() {
        return BuddyNickname;
    }

    public void setBuddyNickname(String BuddyNickname) {
        this.BuddyNickname = BuddyNickname;
    }

    public String getBuddyEmail() {
        return BuddyEmail;
    }

    public void setBuddyEmail(String BuddyEmail) {
        this.BuddyEmail = BuddyEmail;
    }

    public String getBuddyUserSign() {
        return BuddyUserSign;
    }

    public void setBuddyUserSign(String BuddyUserSign) {
        this.BuddyUserSign = BuddyUserSign;
    }

    public String getBuddyHeadId() {
        return BuddyHeadId;
    }

    public void setBuddyHeadId(String BuddyHeadId) {
        this.BuddyHeadId = BuddyHeadId;
    }

    public int getBuddyFlag() {
        return BuddyFlag;
    }

    public void setBuddyFlag(int BuddyFlag) {
        this.BuddyFlag = BuddyFlag;
    }

    public String getBuddyRename() {
        return BuddyRename;
    }

    public void setBuddyRename(String BuddyRename) {
        this.BuddyRename = BuddyRename;
    }

    public int getTestFlag() {
        return TestFlag;
    }

    public void setTestFlag(int TestFlag) {
        this.TestFlag = TestFlag;
    }

    public int getThirdBindType() {
        return ThirdBindType;
    }

    public void setThirdBindType(int thirdBindType) {
        ThirdBindType = thirdBindType;
    }

    /**
     * galleryHadMatch is an int, so it reads 0 until a value is set.
     */
    public int getGalleryHadMatch() {
        return galleryHadMatch;
    }

    public void setGalleryHadMatch(int galleryHadMatch) {
        this.galleryHadMatch = galleryHadMatch;
    }

    public String getGalleryMatchName() {
        return galleryMatchName;
    }

    public void setGalleryMatchName(String galleryMatchName) {
        this.galleryMatchName = galleryMatchName;
    }
}
