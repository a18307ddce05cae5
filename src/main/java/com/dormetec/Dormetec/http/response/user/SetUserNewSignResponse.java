/*
 * Reply body extending BaseResponseJson with one public int NeedCheck, reachable directly or
 * through its getter and setter.
 */
package com.dormetec.Dormetec.http.response.user;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class SetUserNewSignResponse extends BaseResponseJson {
    /**
     * NeedCheck : 0
     */

    public int NeedCheck;

    public int getNeedCheck() {
        return NeedCheck;
    }

    public void setNeedCheck(int NeedCheck) {
        this.NeedCheck = NeedCheck;
    }
}
