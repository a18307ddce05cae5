/*
 * Reply body extending BaseResponseJson with four int bind values, one per third-party account
 * type plus one for unbinding; the accessors store and return them unchanged.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class UserGetBindInfoResponse extends BaseResponseJson {
    /**
     * WechatBind : 1
     * QQBind : 0
     * AppleBind : 0
     * CanUnBindThird : 0
     */

    private int WechatBind;
    /**
     * Each flag is a primitive int, so a flag never set reads 0; the sample uses 1 and 0.
     */
    private int QQBind;
    private int AppleBind;
    private int CanUnBindThird;

    public int getWechatBind() {
        return WechatBind;
    }

    public void setWechatBind(int WechatBind) {
        this.WechatBind = WechatBind;
    }

    public int getQQBind() {
        return QQBind;
    }

    public void setQQBind(int QQBind) {
        this.QQBind = QQBind;
    }

    public int getAppleBind() {
        return AppleBind;
    }

    public void setAppleBind(int AppleBind) {
        this.AppleBind = AppleBind;
    }

    public int getCanUnBindThird() {
        return CanUnBindThird;
    }

    public void setCanUnBindThird(int CanUnBindThird) {
        this.CanUnBindThird = CanUnBindThird;
    }
}
