/*
 * Request body extending BaseRequestJson that carries one integer sound setting under the JSON key
 * "Sound".
 */
package com.dormetec.Dormetec.http.response.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class SysSetNotifySoundRequest extends BaseRequestJson {

    @JSONField(name = "Sound")
    private int sound;

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }
}
