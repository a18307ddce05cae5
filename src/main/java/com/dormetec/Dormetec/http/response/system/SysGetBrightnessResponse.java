/*
 * Carries a single int Brightness value on top of the shared response base, 0 if never set.
 */
package com.dormetec.Dormetec.http.response.system;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class SysGetBrightnessResponse extends BaseResponseJson {

    private int Brightness;

    public int getBrightness() {
        return Brightness;
    }

    public void setBrightness(int Brightness) {
        this.Brightness = Brightness;
    }
}
