/*
 * Describes one row of the ACCOUNT table through xUtils annotations, with each @Column tying a
 * field to the column name given in it. The class only holds state. Every field has a plain getter
 * and setter, and nothing is checked or converted on the way in or out. Whatever a caller stores,
 * including null strings or arrays, is what the database layer gets.
 */
package com.dormetec.Dormetec.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "ACCOUNT")
public class AccountBean {
    //0:邮箱 1 手机
    public static final int TypeEmail = 0,TypePhone= 1,TypeWeChat = 2,TypeQQ = 3 , TypeFacebook = 4 ,TypeTwitter =5 ;
    /**
     * isId with autoGen marks _id as the key the database generates on insert.
     */
    @Column(name = "_id", isId = true, autoGen = true)
    private int _id;
    @Column(name = "email")
    private String email;
    @Column(name = "AreaFlag")
    private int AreaFlag;
    @Column(name = "userType")
    private int userType;
    @Column(name = "password")
    private String password;
    @Column(name = "isAuto")
    private boolean isAuto;
    /**
     * The setter and getter hand over the same byte array without copying, so later edits to that
     * array change the bean.
     */
    @Column(name = "buddyHead")
    private byte[] buddyHead;
    @Column(name = "Token")
    private int Token;
    @Column(name = "UserToken")
    private String UserToken;
    @Column(name = "UserId")
    private int UserId;

    public int getAreaFlag() {
        return AreaFlag;
    }

    public byte[] getBuddyHead() {
        return buddyHead;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public int getToken() {
        return Token;
    }

    public int getUserId() {
        return UserId;
    }

    public String getUserToken() {
        return UserToken;
    }

    public int getUserType() {
        return userType;
    }

    public int get_id() {
        return _id;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAreaFlag(int areaFlag) {
        AreaFlag = areaFlag;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setBuddyHead(byte[] buddyHead) {
        this.buddyHead = buddyHead;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(int token) {
        Token = token;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
