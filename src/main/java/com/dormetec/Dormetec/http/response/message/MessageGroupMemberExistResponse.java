/*
 * Response reporting membership through one int, Exist, rather than a boolean.
 */
package com.dormetec.Dormetec.http.response.message;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class MessageGroupMemberExistResponse extends BaseResponseJson
{
    private int Exist;

    public int getExist() {
        return Exist;
    }

    public void setExist(int exist) {
        Exist = exist;
    }
}
