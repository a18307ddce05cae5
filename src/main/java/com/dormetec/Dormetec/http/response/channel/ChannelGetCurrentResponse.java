/*
 * Holds the current channel as an index plus a SetUserId, both ints that read 0 when never set, on
 * top of BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ChannelGetCurrentResponse extends BaseResponseJson {
    private int ChannelIndex;
    private int SetUserId;

    public int getChannelIndex() {
        return this.ChannelIndex;
    }

    public int getSetUserId() {
        return this.SetUserId;
    }

    public void setChannelIndex(int channelIndex) {
        this.ChannelIndex = channelIndex;
    }

    public void setSetUserId(int setUserId) {
        this.SetUserId = setUserId;
    }
}
