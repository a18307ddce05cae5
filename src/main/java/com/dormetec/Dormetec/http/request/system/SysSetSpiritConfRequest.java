/*
 * Request that configures the device's expression display by pairing an image index with a voice
 * index, serialized as SpiritImageIndex and SpiritVoiceIndex.
 */
package com.dormetec.Dormetec.http.request.system;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 设置声音设备灵感
 */
public class SysSetSpiritConfRequest extends BaseRequestJson {
    //表情id
    @JSONField(name = "SpiritImageIndex")
    private int spiritImageIndex;
    //表情音频id
    @JSONField(name = "SpiritVoiceIndex")
    private int spiritVoiceIndex;

    public int getSpiritImageIndex() {
        return spiritImageIndex;
    }

    public int getSpiritVoiceIndex() {
        return spiritVoiceIndex;
    }

    /**
     * The two indices are set independently, and one left unset keeps its int default 0.
     */
    public void setSpiritImageIndex(int spiritImageIndex) {
        this.spiritImageIndex = spiritImageIndex;
    }

    public void setSpiritVoiceIndex(int spiritVoiceIndex) {
        this.spiritVoiceIndex = spiritVoiceIndex;
    }
}
