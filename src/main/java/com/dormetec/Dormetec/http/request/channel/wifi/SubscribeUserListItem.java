/*
 * Unlike the request classes in this package, this type extends no base. It pairs a UserId with a
 * SelectFlag, both ints that start at 0 and are serialized by fastjson under those capitalised
 * keys.
 */
package com.dormetec.Dormetec.http.request.channel.wifi;

import com.alibaba.fastjson.annotation.JSONField;

public class SubscribeUserListItem {

    @JSONField(name = "SelectFlag")
    private int selectFlag;
    @JSONField(name = "UserId")
    private int userId;

    public int getSelectFlag() {
        return selectFlag;
    }

    public int getUserId() {
        return userId;
    }

    public void setSelectFlag(int selectFlag) {
        this.selectFlag = selectFlag;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
