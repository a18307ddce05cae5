/*
 * Carries an int user type and a string unique name under the keys UserType and UserUniqueName.
 */
package com.dormetec.Dormetec.http.request.user;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class UserLookupUserRequest extends BaseRequestJson{

    /**
     * Unlike the string field it cannot be null; if it is never set, it is sent as 0.
     */
    @JSONField(name = "UserType")
    private int userType;

    @JSONField(name = "UserUniqueName")
    private String userUniqueName;

    public int getUserType() {
        return userType;
    }

    public String getUserUniqueName() {
        return userUniqueName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUserUniqueName(String userUniqueName) {
        this.userUniqueName = userUniqueName;
    }
}
