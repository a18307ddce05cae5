/*
 * Carries a Brightness value along with SetUserId, an int user id; both read as 0 if never set.
 */
package com.dormetec.Dormetec.http.response.system;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class SysSetBrightnessResponse extends BaseResponseJson {

    private int Brightness;
    private int SetUserId;


    public int getBrightness() {
        return Brightness;
    }

    public void setBrightness(int Brightness) {
        this.Brightness = Brightness;
    }

    public int getSetUserId() {
        return SetUserId;
    }

    public void setSetUserId(int SetUserId) {
        this.SetUserId = SetUserId;
    }
}
