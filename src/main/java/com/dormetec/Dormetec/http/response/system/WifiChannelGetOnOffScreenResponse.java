/*
 * Response payload carrying a single integer on/off value for the screen, with no JSON annotation.
 */
package com.dormetec.Dormetec.http.response.system;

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
