/*
 * Holds one buddy-info reply: seven fields on top of whatever BaseResponseJson carries, each read
 * and written only through its own getter and setter, with no checks or conversion.
 */
package com.dormetec.Dormetec.http.response.chat;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class GetBuddyInfoResponse extends BaseResponseJson {


    /**
     * Email :
     * Rename :
     * UserId : 123
     * HeadId : group1
     * NickName :
     * BuddyFlag : 0
     * UserSign :
     */

    private String Email;
    private String Rename;
    /**
     * UserId is an int, 123 in the sample, so a value above 2147483647 cannot be stored here.
     */
    private int UserId;
    private String HeadId;
    private String NickName;
    /**
     * BuddyFlag stays a raw int, 0 in the sample. No code here turns it into a boolean, so callers
     * compare the number themselves.
     */
    private int BuddyFlag;
    private String UserSign;

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getRename() {
        return Rename;
    }

    public void setRename(String rename) {
        Rename = rename;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public String getHeadId() {
        return HeadId;
    }

    public void setHeadId(String headId) {
        HeadId = headId;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getBuddyFlag() {
        return BuddyFlag;
    }

    public void setBuddyFlag(int buddyFlag) {
        BuddyFlag = buddyFlag;
    }

    public String getUserSign() {
        return UserSign;
    }

    public void setUserSign(String userSign) {
        UserSign = userSign;
    }
}
