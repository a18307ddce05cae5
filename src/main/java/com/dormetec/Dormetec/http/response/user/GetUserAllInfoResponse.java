/*
 * Carries a full user profile together with a linked buddy's profile. For the user it holds
 * birthday, email, head image id, nickname, sex, signature and type, and for the buddy the
 * matching fields plus a rename and a flag. Two booleans mark manager and vendor accounts. Every
 * member is a plain field with a getter and setter, and nothing is derived or checked. Strings
 * stay null until set, unlike the empty-string defaults in the user-info response.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetUserAllInfoResponse extends BaseResponseJson {

    /**
     * Birthday : String
     * BuddyEmail : String
     * BuddyFlag : int
     * BuddyHeadId : String
     * BuddyNickname : String
     * BuddyRename : String
     * BuddyUserId : int
     * BuddyUserSign : String
     * Email : String
     * HeadId : String
     * ManagerFlag : boolean
     * Nickname : String
     * Sex : String
     * UserSign : String
     * UserType : int
     * VendorFlag : boolean
     */

    private String Birthday;
    private String BuddyEmail;
    /**
     * BuddyFlag is an int flag; 0 is both its default and what an absent value leaves behind, so
     * the two cases cannot be told apart here.
     */
    private int BuddyFlag;
    private String BuddyHeadId;
    private String BuddyNickname;
    /**
     * BuddyRename is stored separately from BuddyNickname, and the class never falls back from one
     * to the other when one of them is null.
     */
    private String BuddyRename;
    /**
     * A BuddyUserId of 0 looks the same as a buddy id that was never set.
     */
    private int BuddyUserId;
    private String BuddyUserSign;
    private String Email;
    private String HeadId;
    /**
     * ManagerFlag and VendorFlag are booleans read through isManagerFlag and isVendorFlag, and
     * both default to false.
     */
    private boolean ManagerFlag;
    private String Nickname;
    /**
     * Sex is free text rather than an enum, so any value is stored as given.
     */
    private String Sex;
    private String UserSign;
    /**
     * UserType is an int code with no range check here.
     */
    private int UserType;
    private boolean VendorFlag;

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

    public String getEmail() {
        return Email;
    }

    public String getHeadId() {
        return HeadId;
    }

    public String getNickname() {
        return Nickname;
    }

    public String getSex() {
        return Sex;
    }

    public String getUserSign() {
        return UserSign;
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

    public void setEmail(String Email) {
        this.Email = Email;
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

    public void setSex(String Sex) {
        this.Sex = Sex;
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
}
