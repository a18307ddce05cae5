/*
 * Uses the same two keys as the delete request, SleepId and Type, here to ask for playback of one
 * archive; neither value is checked before serialization.
 */
package com.dormetec.Dormetec.http.request.aidSleep;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AidSleepPlayRequest extends BaseRequestJson{
    //档案id
    @JSONField(name = "SleepId")
    private int sleepId;

    @JSONField(name = "Type")
    private int type;

    public int getSleepId() {
        return sleepId;
    }

    public int getType() {
        return type;
    }

    public void setSleepId(int sleepId) {
        this.sleepId = sleepId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
