/*
 * Request carrying an int under "ClockId" and an int flag under "LikeFlag"; the class sets no
 * command and does not check the flag's value.
 */
package com.dormetec.Dormetec.http.request.myCLock;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class MyClockLikeClockRequest extends BaseRequestJson {


    @JSONField(name = "ClockId")
    private int ClockId;
    @JSONField(name = "LikeFlag")
    private int LikeFlag;


    public int getClockId() {
        return ClockId;
    }

    public int getLikeFlag() {
        return LikeFlag;
    }

    public void setClockId(int clockId) {
        ClockId = clockId;
    }

    public void setLikeFlag(int likeFlag) {
        LikeFlag = likeFlag;
    }
}
