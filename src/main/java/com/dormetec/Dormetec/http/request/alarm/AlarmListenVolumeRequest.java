/*
 * Carries one int, written by fastjson under the key Volume beside the BaseRequestJson fields; an
 * unset value is sent as 0.
 */
package com.dormetec.Dormetec.http.request.alarm;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class AlarmListenVolumeRequest extends BaseRequestJson {
    @JSONField(name = "Volume")
    private int volume;

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
