/*
 * Carries one int, OnOff, for the screen switch; it binds by its unannotated name and is 0 when
 * absent.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetOnOffScreenResponse extends BaseResponseJson {
    private int OnOff;

    public int getOnOff() {
        return OnOff;
    }

    public void setOnOff(int OnOff) {
        this.OnOff = OnOff;
    }
}
