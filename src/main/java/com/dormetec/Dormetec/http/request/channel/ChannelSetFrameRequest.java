/*
 * Request body pairing a channel index with a frame user-data id string for that channel.
 */
package com.dormetec.Dormetec.http.request.channel;

import com.alibaba.fastjson.annotation.JSONField;
import com.dormetec.Dormetec.http.BaseRequestJson;

public class ChannelSetFrameRequest extends BaseRequestJson {
    @JSONField(name = "ChannelIndex")
    private int channelIndex;
    /**
     * The key ends in upper-case "ID", unlike "EqDataId" in ChannelSetEqDataRequest; JSON keys are
     * case-sensitive, so renaming it changes the key that is sent.
     */
    @JSONField(name = "FrameUserDataID")
    private String frameUserDataID;

    public int getChannelIndex() {
        return this.channelIndex;
    }

    public String getFrameUserDataID() {
        return this.frameUserDataID;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public void setFrameUserDataID(String frameUserDataID) {
        this.frameUserDataID = frameUserDataID;
    }
}
