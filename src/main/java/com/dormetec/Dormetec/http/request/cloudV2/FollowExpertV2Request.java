/*
 * Request body naming another user by id with an IsFollow int. Fastjson writes them under
 * SomeOneUserId and IsFollow.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class FollowExpertV2Request extends BaseRequestJson {

    /**
     * An int rather than a boolean, so the number set is sent as it is, and 0 is sent when the
     * setter is never called.
     */
    @JSONField(name = "IsFollow")
    private int isFollow;
    @JSONField(name = "SomeOneUserId")
    private int someOneUserId;

    public int getIsFollow() {
        return isFollow;
    }

    public int getSomeOneUserId() {
        return someOneUserId;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setSomeOneUserId(int someOneUserId) {
        this.someOneUserId = someOneUserId;
    }
}
