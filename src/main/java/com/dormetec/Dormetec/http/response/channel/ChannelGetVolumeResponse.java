/*
 * Response holder for a single int Volume, which reads 0 until set; no range is enforced here.
 */
package com.dormetec.Dormetec.http.response.channel;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class ChannelGetVolumeResponse extends BaseResponseJson {
    private int Volume;

    public int getVolume() {
        return this.Volume;
    }

    public void setVolume(int volume) {
        this.Volume = volume;
    }
}
