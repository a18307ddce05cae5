/*
 * Response body holding one integer custom time, read and written through getCustomTime and
 * setCustomTime on top of BaseResponseJson.
 */
package com.dormetec.Dormetec.http.response.channel.wifi;

import com.dormetec.Dormetec.http.BaseResponseJson;

public class WifiChannelGetCustomTimeResponse extends BaseResponseJson {
    private int CustomTime;

    public int getCustomTime() {
        return CustomTime;
    }

    public void setCustomTime(int customTime) {
        CustomTime = customTime;
    }
}
