/*
 * Carries one user's profile: id, region and country code, avatar, background and pixel ids,
 * nickname, sex, birthday, signature, score, follower count, timestamp, manager, vendor and test
 * flags, a chat token and a third-party binding type. Most string fields default to the empty
 * string, so their getters return "" rather than null unless a setter stores null; CountryISOCode
 * has no default and reads null. getTestFlag is the only derived getter, and it reports 1 for any
 * manager whatever TestFlag holds. The nested ThirdBindTypeEnum maps binding kinds to the int
 * codes that ThirdBindType stores.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetUserInfoResponse extends BaseResponseJson {
    /**
     * Account-type codes 0 to 3, one per constant name; nothing in this class checks UserType or
     * any other field against them.
     */
    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_WECHAT = 2;
    public static final int TYPE_QQ = 3;

    /**
     * CountryISOCode : String
     * HeadId : String
     * ManagerFlag : boolean
     * Nickname : String
     * RegionId : int
     * Sex : String
     * TestFlag : int 开发者服务器使用账号
     * UserSign : String
     * UserType : int
     * VendorFlag : boolean
     */


    private String CountryISOCode;
    private String HeadId = "";
    private boolean ManagerFlag;
    private String Nickname = "";
    private int RegionId;
    private String Sex = "";
    /**
     * TestFlag is not returned directly when ManagerFlag is true, because getTestFlag overrides it
     * for managers.
     */
    private int TestFlag;
    private String UserSign = "";
    private int UserType;
    private boolean VendorFlag;
    /**
     * This field is named in lower case, unlike the other fields, and it defaults to 0.
     */
    private int score;
    private long TimeStamp;
    private String Birthday = "";
    private int FollowCnt = 0;//自己的关注者
    private int UserId;
    /** The token the chat service connects with (the login's UserToken). */
    private String ImToken = "";
    /**
     * Holds a ThirdBindTypeEnum value as an int; for example, ThirdBindPhone.getValue() gives 2.
     * No conversion from the int back to the enum exists here.
     */
    private int ThirdBindType;
    private String BackgroundId = "";
    private String PixelAmbId = "";
    private boolean PixelExpertFlag;

    /** Which third-party account (e-mail or phone) the user has bound; ThirdBindType holds its value. */
    public enum ThirdBindTypeEnum {
        /**
         * Values come from ordinal(), so the order of these constants fixes each code: inserting a
         * new constant before ThirdBindPhone would shift its value from 2 to 3.
         */
        ThirdNoBind, ThirdBindEmail, ThirdBindPhone;

        public int getValue() {
            return ordinal();
        }
    }

    public String getBirthday() {
        return Birthday;
    }

    public String getCountryISOCode() {
        return CountryISOCode;
    }

    public int getFollowCnt() {
        return FollowCnt;
    }

    public String getHeadId() {
        return HeadId;
    }

    public boolean getManagerFlag() {
        return ManagerFlag;
    }

    public String getNickname() {
        return Nickname;
    }

    public int getRegionId() {
        return RegionId;
    }

    public int getScore() {
        return score;
    }

    public String getSex() {
        return Sex;
    }

    public int getTestFlag() {
        // A manager always reads as a test account: with ManagerFlag true and TestFlag 0 this
        // still returns 1. Otherwise the stored TestFlag comes back unchanged.
        if (getManagerFlag()){
            return 1;
        }
        return TestFlag;
    }

    public long getTimeStamp() {
        return TimeStamp;
    }

    public String getUserSign() {
        return UserSign;
    }

    public int getUserType() {
        return UserType;
    }

    public boolean isVendorFlag() {
        return VendorFlag;
    }

    public void setBirthday(String Birthday) {
        this.Birthday = Birthday;
    }

    public void setCountryISOCode(String CountryISOCode) {
        this.CountryISOCode = CountryISOCode;
    }

    public void setFollowCnt(int FollowCnt) {
        this.FollowCnt = FollowCnt;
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

    public void setScore(int score) {
        this.score = score;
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

    public void setUserSign(String UserSign) {
        this.UserSign = UserSign;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public void setVendorFlag(boolean VendorFlag) {
        this.VendorFlag = VendorFlag;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int UserId) {
        this.UserId = UserId;
    }

    public String getImToken() {
        return ImToken;
    }

    public void setImToken(String ImToken) {
        this.ImToken = ImToken;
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

    public String getPixelAmbId() {
        return PixelAmbId;
    }

    public void setPixelAmbId(String PixelAmbId) {
        this.PixelAmbId = PixelAmbId;
    }

    /**
     * Unlike the other boolean getters, this one has neither a get nor an is prefix; it returns
     * the stored flag, which is false by default.
     */
    public boolean pixelExpertFlag() {
        return PixelExpertFlag;
    }

    public void setPixelExpertFlag(boolean PixelExpertFlag) {
        this.PixelExpertFlag = PixelExpertFlag;
    }
}
