/*
 * Carries one int, written by fastjson under the key Progress beside the BaseRequestJson fields;
 * an unset value is sent as 0.
 */
package com.dormetec.Dormetec.http.request.aidSleep;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AidSleepProgressRequest extends BaseRequestJson {
    @JSONField(name = "Progress")
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
