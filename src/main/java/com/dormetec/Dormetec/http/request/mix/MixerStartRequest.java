/*
 * Request that starts automatic reverb mixing on the device.
 */
package com.dormetec.Dormetec.http.request.mix;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

/**
 * 开启自动混响
 */
public class MixerStartRequest extends BaseRequestJson {
    //自动混响时生成的音频是否连接到该设备的输入音频流。0：不使用 1：使用
    @JSONField(name = "IsConnectAudio")
    private int isConnectAudio;

    public MixerStartRequest() {
        // Every instance carries the Mixer/Start command, so callers only choose the audio option.
        setCommand("Mixer/Start");
        // Defaults to 0, which leaves the mix off the input stream; call setIsConnectAudio(1)
        // afterwards to connect it.
        setIsConnectAudio(0);
    }

    public int getIsConnectAudio() {
        return isConnectAudio;
    }

    public void setIsConnectAudio(int isConnectAudio) {
        this.isConnectAudio = isConnectAudio;
    }
}
