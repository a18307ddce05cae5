/*
 * Request body that extends GetCloudBaseRequestV2 with a user id and a ShowAllFlag int, sent
 * alongside the inherited fields.
 */
package com.dormetec.Dormetec.http.request.cloudV2;

import com.alibaba.fastjson.annotation.JSONField;

public class GetSomeoneListV2Request extends GetCloudBaseRequestV2 {

    @JSONField(name = "SomeOneUserId")
    private int someOneUserId;

    /**
     * An int flag with no check on its value, sent as 0 when never set.
     */
    @JSONField(name = "ShowAllFlag")
    private int showAllFlag;

    public int getSomeOneUserId() {
        return this.someOneUserId;
    }

    public void setSomeOneUserId(int someOneUserId) {
        this.someOneUserId = someOneUserId;
    }

    public int getShowAllFlag() {
        return showAllFlag;
    }

    public void setShowAllFlag(int showAllFlag) {
        this.showAllFlag = showAllFlag;
    }
}
