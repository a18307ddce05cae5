/*
 * Bundles a SoundType code, a StartFlag and a Volume as three JSON ints.
 */
package com.dormetec.Dormetec.http.request.tomato;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class TomatoListenRequest extends BaseRequestJson {
    @JSONField(name = "SoundType")
    private int soundType;
    /**
     * startFlag and volume are passed through unchecked, leaving their ranges and meanings to the
     * receiver.
     */
    @JSONField(name = "StartFlag")
    private int startFlag;
    @JSONField(name = "Volume")
    private int volume;

    public int getSoundType() {
        return this.soundType;
    }

    public int getStartFlag() {
        return this.startFlag;
    }

    public int getVolume() {
        return this.volume;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public void setStartFlag(int startFlag) {
        this.startFlag = startFlag;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
