/*
 * Carries ChannelIndex, the channel the device starts on, as one unannotated int that reads 0 when
 * the key is absent.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetStartupResponse extends BaseResponseJson {

    /**
     * ChannelIndex : 性质：动态
     * <p>
     * 含义：起始频道
     */
    private int ChannelIndex;

    public int getChannelIndex() {
        return ChannelIndex;
    }

    public void setChannelIndex(int ChannelIndex) {
        this.ChannelIndex = ChannelIndex;
    }
}
